/*
 * Shows live-rate rows built from eight parallel string lists and sends taps on a row back to the
 * owning C_Liverate fragment through clickonlist. refill swaps the contents of the constructor's
 * lists in place and then calls notifyDataSetChanged, so the list redraws from the new data.
 * getView reads the IS_ADVANCE preference for each row. It picks either an expanded form that also
 * shows time, high and low, or a compact form with larger name, ask and bid text. It then colours
 * ask and bid by the row's up, down or eq status.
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

import com.wellavia.Fragments.C_Liverate;
import com.wellavia.R;
import com.wellavia.Utils;
import com.wellavia.constants;

import java.util.ArrayList;

public class CTable0Adapter_c extends BaseAdapter {
	private Activity activity;

	/**
	 * Parallel lists indexed by row; getCount uses name_a, so the other seven lists must be at
	 * least as long.
	 */
	private ArrayList<String> id_a,name_a,buy_a,sell_a,status_a,high_a,low_a,date_a ;
	private LayoutInflater inflater = null;
	Typeface type;
	Utils utils;
	String is_advance;
	C_Liverate fragment;
	public CTable0Adapter_c(Activity a, ArrayList<String> id, ArrayList<String> name, ArrayList<String> buy, ArrayList<String> sell, ArrayList<String> status, ArrayList<String> high, ArrayList<String> low, ArrayList<String> date, C_Liverate fragment) 
	{
		activity = a;
		id_a=id;
		name_a=name;
		buy_a=buy;
		sell_a=sell;
		status_a=status;
		high_a=high;
		low_a=low;
		date_a=date;
		this.fragment=fragment;
		utils=new Utils(activity);
		// Loaded once here and reused for every row, rather than read from assets on each getView
		// call.
		type =  Typeface.createFromAsset(activity.getAssets(), "calibri.ttf");
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	} 
	/**
	 * Contents are replaced in place, so the lists given to the constructor stay shared with the
	 * caller; passing those same list objects back in would leave them empty, because they are
	 * cleared before addAll reads them.
	 */
	public void refill(ArrayList<String> id, ArrayList<String> name, ArrayList<String> buy, ArrayList<String> sell, ArrayList<String> status, ArrayList<String> high, ArrayList<String> low, ArrayList<String> date)
	{
		id_a.clear();
		name_a.clear();
		buy_a.clear();
		sell_a.clear();
		status_a.clear();
		high_a.clear();
		low_a.clear();
		date_a.clear();

		id_a.addAll(id);
		name_a.addAll(name);
		buy_a.addAll(buy);
		sell_a.addAll(sell);
		status_a.addAll(status);
		high_a.addAll(high);
		low_a.addAll(low);
		date_a.addAll(date);
		notifyDataSetChanged();
	}
	@Override
	public boolean isEnabled(int position) {
		return false;
	}
	@Override
	public int getCount() {
		return name_a.size();
	}
	@Override
	public Object getItem(int position) {
		return position;
	}
	@Override
	public long getItemId(int position) {
		return position;
	}
	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.tr_liverate_row, null);
		}
		LinearLayout fullay=(LinearLayout)convertView.findViewById(R.id.product_full_lay);
		TextView txt_Name=(TextView)convertView.findViewById(R.id.tv_p_name);
		TextView txt_ask=(TextView)convertView.findViewById(R.id.tv_ask);
		TextView txt_bid=(TextView)convertView.findViewById(R.id.tv_bid);
		TextView txt_time=(TextView)convertView.findViewById(R.id.tv_time);
		TextView txt_spread=(TextView)convertView.findViewById(R.id.tv_spreed);
		TextView txt_high=(TextView)convertView.findViewById(R.id.tv_high);
		TextView txt_low=(TextView)convertView.findViewById(R.id.tv_low);


		fullay.setTag(position);
		// A new listener is set on every bind and captures that bind's final position, so a
		// recycled row always reports its current index; id and name are read when the tap
		// happens, so a refill before the tap returns whatever entry is now at that index.
		fullay.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				fragment.clickonlist(id_a.get(position), name_a.get(position));
			}



		});



		// Read again for each row, so a changed preference takes effect on the next redraw; any
		// value other than "true" or "false" skips both branches, and a recycled row keeps
		// whatever visibility and text size it last had.
		is_advance=utils.getPrefrence(constants.IS_ADVANCE);
		if(is_advance.equals("true"))
		{
			txt_Name.setVisibility(View.VISIBLE);
			txt_ask.setVisibility(View.VISIBLE);
			txt_bid.setVisibility(View.VISIBLE);
			txt_time.setVisibility(View.VISIBLE);
			txt_spread.setVisibility(View.GONE);
			txt_high.setVisibility(View.VISIBLE);
			txt_low.setVisibility(View.VISIBLE);

			txt_Name.setTextSize(18);
			txt_ask.setTextSize(18);
			txt_bid.setTextSize(18);
		}else if(is_advance.equals("false"))
		{
			txt_Name.setVisibility(View.VISIBLE);
			txt_ask.setVisibility(View.VISIBLE);
			txt_bid.setVisibility(View.VISIBLE);
			txt_time.setVisibility(View.GONE);
			txt_spread.setVisibility(View.GONE);
			txt_high.setVisibility(View.GONE);
			txt_low.setVisibility(View.GONE);

			txt_Name.setTextSize(22);
			txt_ask.setTextSize(22);
			txt_bid.setTextSize(22);
		}

		txt_Name.setText(name_a.get(position));
		txt_ask.setText(sell_a.get(position));
		txt_bid.setText(buy_a.get(position));
		txt_time.setText(date_a.get(position));

		// High and low get fixed text prefixes, for example "High:" followed by "1520" gives
		// "High:1520".
		txt_high.setText("High:"+high_a.get(position));
		txt_low.setText("Low:"+low_a.get(position));

		txt_Name.setTypeface(type);
		txt_ask.setTypeface(type);
		txt_bid.setTypeface(type);
		txt_time.setTypeface(type);
		txt_spread.setTypeface(type);
		txt_high.setTypeface(type);
		txt_low.setTypeface(type);
		txt_ask.setTypeface(type);
		txt_bid.setTypeface(type);


		// Ask and bid are red for "down", blue for "up" and grey for "eq", and a price of "--"
		// stays grey in any direction; for example, status "up" with sell "--" and buy "101" gives
		// a grey ask and a blue bid. Any other status leaves the colours from the row's previous
		// use.
		if(status_a.get(position).equals("down"))
		{
			if(sell_a.get(position).equals("--"))
			{
				txt_ask.setTextColor(Color.parseColor("#595959"));

			}else
			{
				txt_ask.setTextColor(Color.parseColor("#e05b52"));
			}
			if(buy_a.get(position).equals("--"))
			{
				txt_bid.setTextColor(Color.parseColor("#595959"));
			}else
			{
				txt_bid.setTextColor(Color.parseColor("#e05b52"));
			}
		}else if(status_a.get(position).equals("up"))
		{
			if(sell_a.get(position).equals("--"))
			{
				txt_ask.setTextColor(Color.parseColor("#595959"));

			}else
			{
				txt_ask.setTextColor(Color.parseColor("#007ff6"));
			}
			if(buy_a.get(position).equals("--"))
			{
				txt_bid.setTextColor(Color.parseColor("#595959"));

			}else
			{
				txt_bid.setTextColor(Color.parseColor("#007ff6"));
			}

		}else if(status_a.get(position).equals("eq"))
		{
			txt_ask.setTextColor(Color.parseColor("#595959"));
			txt_bid.setTextColor(Color.parseColor("#595959"));


		}
		return convertView;
	}

}
