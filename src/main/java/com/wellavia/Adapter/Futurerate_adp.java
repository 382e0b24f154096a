/*
 * Shows future-rate rows, with name, bid, ask, high and low, from parallel string lists inside the
 * row_product_second layout. getCount uses the id list length, so the name, price and status lists
 * read in getView must each be at least that long. refill replaces the list contents in place and
 * calls notifyDataSetChanged to trigger a redraw. getView binds the text, gives even and odd rows
 * different backgrounds, and colours bid and ask from their own status lists.
 */
package com.wellavia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavia.R;

import java.util.ArrayList;

public class Futurerate_adp extends BaseAdapter
{
	private Activity activity;
	/**
	 * Parallel lists indexed by row position; the caller's lists are held by reference, so changes
	 * the caller makes to them elsewhere also change what this adapter shows.
	 */
	private ArrayList<String> list_idm,list_namem,list_buym,list_sellm,list_highm,list_lowm,list_instockm,list_buystatusm,list_sellstatusm,list_premiumm;
	private LayoutInflater inflater = null;
	

	public Futurerate_adp(Activity a, ArrayList<String> li_id, ArrayList<String> li_name, ArrayList<String> li_buy, ArrayList<String> li_sell, ArrayList<String> li_high, ArrayList<String> li_low, ArrayList<String> li_instock,ArrayList<String> li_buystatusm,ArrayList<String> li_sellstatusm) {
		activity = a;
		list_idm = li_id;
		list_namem = li_name;
		list_buym=li_buy;
		list_sellm = li_sell;
		list_highm=li_high;
		list_lowm = li_low;
		list_instockm=li_instock;
		list_buystatusm=li_buystatusm;
		list_sellstatusm=li_sellstatusm;
		
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		}
	/**
	 * The constructor's list objects are cleared and refilled rather than reassigned, so any other
	 * holder of those lists sees the same data; the new lists must be different objects, or
	 * clearing would empty them before addAll runs.
	 */
	public void refill(ArrayList<String> li_id, ArrayList<String> li_name, ArrayList<String> li_buy, ArrayList<String> li_sell, ArrayList<String> li_high, ArrayList<String> li_low, ArrayList<String> li_instock,ArrayList<String> li_buystatus,ArrayList<String> li_sellstatus)
	{
		
		list_idm.clear();
		list_namem.clear();
		list_buym.clear();
		list_sellm.clear();
		list_highm.clear();
		list_lowm.clear();
		list_instockm.clear();
		list_buystatusm.clear();
		list_sellstatusm.clear();
	
		
		list_idm.addAll(li_id);
		list_namem.addAll(li_name);
		list_buym.addAll(li_buy);
		list_sellm.addAll(li_sell);
		list_highm.addAll(li_high);
		list_lowm.addAll(li_low);
		list_instockm.addAll(li_instock);
		list_buystatusm.addAll(li_buystatus);
		list_sellstatusm.addAll(li_sellstatus);
		
		notifyDataSetChanged();
	}
	@Override
	public int getCount() 
	{
		return list_idm.size();
	}
	@Override
	public Object getItem(int position) 
	{
		return position;
	}
	@Override
	public long getItemId(int position) 
	{
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent)
	{
		// Only a null convertView is inflated; a recycled row is reused as is, and all of its
		// text, background and colours are written again below.
		if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.row_product_second, null);
		}
		TextView txt_name =(TextView)convertView.findViewById(R.id.txt_productname);
		TextView txt_bid =(TextView)convertView.findViewById(R.id.txt_bid);
		TextView txt_ask =(TextView)convertView.findViewById(R.id.txt_ask);
		TextView txt_low=(TextView)convertView.findViewById(R.id.txt_low);
		TextView txt_high=(TextView)convertView.findViewById(R.id.txt_high);
		TextView lbl_low=(TextView)convertView.findViewById(R.id.lbl_low);
		TextView lbl_high=(TextView)convertView.findViewById(R.id.lbl_high);
		LinearLayout lay=(LinearLayout)convertView.findViewById(R.id.lay_first);	
		
		txt_name.setText(list_namem.get(position));
		txt_bid.setText(list_buym.get(position));
		txt_ask.setText(list_sellm.get(position));
		txt_high.setText(list_highm.get(position));
		txt_low.setText(list_lowm.get(position));

		
		
	// Zebra striping based on position: 0, 2, 4 get white and 1, 3, 5 get light grey, set on every
	// bind so recycled rows never keep the wrong shade.
	if(position%2==0)
	{
		lay.setBackgroundColor(Color.parseColor("#ffffff"));
	}else
	{
		lay.setBackgroundColor(Color.parseColor("#ebebeb"));
	}
	// Bid colour comes from the buy status alone: "down" gives red, "up" gives green and "eq"
	// gives black, while an unknown status keeps the recycled row's earlier colour.
	if(list_buystatusm.get(position).equals("down"))
		{
		txt_bid.setTextColor(Color.parseColor("#e10101"));
		}else if(list_buystatusm.get(position).equals("up"))
		{
			txt_bid.setTextColor(Color.parseColor("#3c8b02"));
		}else if(list_buystatusm.get(position).equals("eq"))
		{
			txt_bid.setTextColor(Color.parseColor("#000000"));
		}
		
		
		// Ask is coloured independently from the sell status using the same mapping, so buy "eq"
		// with sell "up" shows a black bid and a green ask.
		if(list_sellstatusm.get(position).equals("down"))
		{
			txt_ask.setTextColor(Color.parseColor("#e10101"));
		}else if(list_sellstatusm.get(position).equals("up")){
			txt_ask.setTextColor(Color.parseColor("#3c8b02"));
		}else if(list_sellstatusm.get(position).equals("eq"))
		{
			txt_ask.setTextColor(Color.parseColor("#000000"));
		}

		return convertView;
	}

	
	
}
