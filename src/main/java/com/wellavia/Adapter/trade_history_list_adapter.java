/*
 * Shows closed trades as list rows, each built from one map of string fields read by keys such as
 * P_L, Rate and ClosePrice. The adapter holds the caller's list by reference; refill replaces its
 * contents in place and redraws. getView fills a new or recycled row, colours the profit-or-loss
 * text by its sign, and wires a tap on either half of the row to show or hide the second half,
 * lay2, which holds the detail lines.
 */
package com.wellavia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavia.R;

import java.util.ArrayList;
import java.util.HashMap;

public class trade_history_list_adapter extends BaseAdapter {
	
	Typeface type;
	private Activity activity;
	
	private LayoutInflater inflater=null;
	private ArrayList<HashMap<String, String>> historylist;
	public trade_history_list_adapter(Activity a,ArrayList<HashMap<String, String>>d){
		activity=a;
		historylist=d;
		
		inflater = (LayoutInflater)activity.
				getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		
		type = Typeface.createFromAsset(activity.getAssets(),"calibri.ttf");
		
	}


	public void refill(ArrayList<HashMap<String, String>> historylist2){
	
		// The argument must be a different list object than historylist, since this clear runs
		// before the copy and would empty it too.
		historylist.clear();
	
		historylist.addAll(historylist2);
		
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return historylist.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position, not the map; row data is read from historylist by that index.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		View vi= convertView;
		if(convertView==null){
			vi = inflater.inflate(R.layout.trade_open_list_row, null);
		}
		
		
		LinearLayout lay1,lay2;
		lay1=(LinearLayout)vi.findViewById(R.id.lay_1);
		lay2=(LinearLayout)vi.findViewById(R.id.lay_2);
		TextView tv_name,tv_pandl,tv_buy,tv_rates,tv_date,tv_orderid;
		tv_name=(TextView)vi.findViewById(R.id.textView1);
		tv_pandl=(TextView)vi.findViewById(R.id.textView2);
		tv_buy=(TextView)vi.findViewById(R.id.textView3);
		tv_rates=(TextView)vi.findViewById(R.id.textView5);
		tv_date=(TextView)vi.findViewById(R.id.textView6);
		tv_orderid=(TextView)vi.findViewById(R.id.textView7);
		
		tv_name.setTypeface(type);
		tv_pandl.setTypeface(type);
		tv_buy.setTypeface(type);
		tv_rates.setTypeface(type);
		tv_date.setTypeface(type);
		tv_orderid.setTypeface(type);
		
		// A view recycled from another row starts with its detail hidden; the same row keeps it.
		if (!Integer.valueOf(position).equals(lay2.getTag())) {
			lay2.setVisibility(View.GONE);
		}
		// Both halves are tagged with the row so the check above can tell, on the next bind,
		// whether this view still shows the same row.
		lay1.setTag(position);
		lay2.setTag(position);
		// Tapping either half toggles only the detail half; the open state lives in the view, not
		// the data, so it is lost once the view is bound to another row.
		lay1.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (lay2.getVisibility() != View.VISIBLE) {
					lay2.setVisibility(View.VISIBLE);
				}
				else{
					lay2.setVisibility(View.GONE);
				}
			}
		});
		lay2.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View arg0) {
				if (lay2.getVisibility() != View.VISIBLE) {
					lay2.setVisibility(View.VISIBLE);
				}
				else{
					lay2.setVisibility(View.GONE);
				}
			}
		});
		
			// P_L must parse as a float; parseFloat throws for a missing or non-numeric value.
			// Above zero gets the #4647cf colour, while zero and below both get #FF0000; for
			// "-12.5" the second branch applies.
			if(Float.parseFloat(historylist.get(position).get("P_L"))>0){
				tv_pandl.setTextColor(Color.parseColor("#4647cf"));
			}
			else if(Float.parseFloat(historylist.get(position).get("P_L"))<0){
				tv_pandl.setTextColor(Color.parseColor("#FF0000"));
			}
			else if((Float.parseFloat(historylist.get(position).get("P_L"))==0)){
				tv_pandl.setTextColor(Color.parseColor("#FF0000"));
			}
			tv_buy.setText((historylist.get(position).get("TradeType"))+" "+(historylist.get(position).get("Volume")));
			// A SymbolName of "anyType{}" is shown as an empty name; the key must be present,
			// since equals is called on its value.
			if(historylist.get(position).get("SymbolName").equals("anyType{}")){
				tv_name.setText("");
			}
			else
			tv_name.setText(historylist.get(position).get("SymbolName"));
			tv_pandl.setText(historylist.get(position).get("P_L"));
			// The rate line reads open rate, arrow, close price, for example "1.10  ->  1.12".
			tv_rates.setText((historylist.get(position).get("Rate"))+"  ->  "+(historylist.get(position).get("ClosePrice")));
			tv_date.setText(historylist.get(position).get("CloseDateTime"));
			tv_orderid.setText("Deal No: "+(historylist.get(position).get("DealNo")));
			
		return vi;
	}
}
