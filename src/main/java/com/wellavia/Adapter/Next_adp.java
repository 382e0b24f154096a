/*
 * Feeds a list view with product price rows kept as parallel string lists, one list per column,
 * where index i in every list describes the same product. The constructor stores the caller's
 * lists by reference. refill empties and reloads those same list objects, then notifies the view,
 * so getCount and getView see the new data on the next redraw. getView binds one row: name, bid,
 * ask, high and low text, an alternating background, and bid and ask colours chosen from the
 * matching status strings.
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

public class Next_adp extends BaseAdapter {
	private Activity activity;

	/**
	 * Row count comes from this list, so every other list read in getView must hold at least as
	 * many entries or the lookup throws IndexOutOfBoundsException.
	 */
	private ArrayList<String> list_idm;
	private ArrayList<String> list_namem;
	private ArrayList<String> list_buym;
	private ArrayList<String> list_sellm;
	private ArrayList<String> list_highm;
	private ArrayList<String> list_lowm;
	private ArrayList<String> list_instockm;
	private ArrayList<String> list_buystatusm;
	private ArrayList<String> list_sellstatusm;
	private ArrayList<String> list_premiumm;

	private LayoutInflater inflater = null;

	public Next_adp(Activity a, ArrayList<String> li_id,
			ArrayList<String> li_name, ArrayList<String> li_buy,
			ArrayList<String> li_sell, ArrayList<String> li_high,
			ArrayList<String> li_low, ArrayList<String> li_instock,
			ArrayList<String> li_buystatusm, ArrayList<String> li_sellstatusm) {

		activity = a;
		this.list_idm = li_id;
		this.list_namem = li_name;
		this.list_buym = li_buy;
		this.list_sellm = li_sell;
		this.list_highm = li_high;
		this.list_lowm = li_low;
		this.list_instockm = li_instock;
		this.list_buystatusm = li_buystatusm;
		this.list_sellstatusm = li_sellstatusm;

		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

	}

	/**
	 * Clears before adding so old rows don't linger. The held lists are the ones passed to the
	 * constructor, so those outside lists change as well. notifyDataSetChanged makes the attached
	 * list view ask for its rows again.
	 */
	public void refill(ArrayList<String> li_id, ArrayList<String> li_name,
			ArrayList<String> li_buy, ArrayList<String> li_sell,
			ArrayList<String> li_high, ArrayList<String> li_low,
			ArrayList<String> li_instock, ArrayList<String> li_buystatusm,
			ArrayList<String> li_sellstatusm) {

		this.list_idm.clear();
		this.list_namem.clear();
		this.list_buym.clear();
		this.list_sellm.clear();
		this.list_highm.clear();
		this.list_lowm.clear();
		this.list_instockm.clear();
		this.list_buystatusm.clear();
		this.list_sellstatusm.clear();

		this.list_idm.addAll(li_id);
		this.list_namem.addAll(li_name);
		this.list_buym.addAll(li_buy);
		this.list_sellm.addAll(li_sell);
		this.list_highm.addAll(li_high);
		this.list_lowm.addAll(li_low);
		this.list_instockm.addAll(li_instock);
		this.list_buystatusm.addAll(li_buystatusm);
		this.list_sellstatusm.addAll(li_sellstatusm);

		notifyDataSetChanged();
	}

	@Override
	public int getCount() {
		return list_idm.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, boxed, not row data, so a caller needing a field reads the
		// lists directly.
		return position;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		View v = convertView;
		// Inflates only when the list view has no recycled row to hand over. A reused view still
		// carries the text colours set for whatever row it showed before.
		if (convertView == null) {
			v = inflater.inflate(R.layout.row_product_second, null);
		}

		TextView txt_name = (TextView) v.findViewById(R.id.txt_productname);
		TextView txt_bid = (TextView) v.findViewById(R.id.txt_bid);
		TextView txt_ask = (TextView) v.findViewById(R.id.txt_ask);
		TextView txt_low = (TextView) v.findViewById(R.id.txt_low);
		TextView txt_high = (TextView) v.findViewById(R.id.txt_high);
		TextView lbl_low = (TextView) v.findViewById(R.id.lbl_low);
		TextView lbl_high = (TextView) v.findViewById(R.id.lbl_high);
		LinearLayout lay = (LinearLayout) v.findViewById(R.id.lay_first);

		txt_name.setText(list_namem.get(position));
		txt_bid.setText(list_buym.get(position));
		txt_ask.setText(list_sellm.get(position));
		txt_high.setText(list_highm.get(position));
		txt_low.setText(list_lowm.get(position));
		// Stripes rows: position 0 is white, 1 is light grey, 2 is white, and so on.
		if (position % 2 == 0) {
			lay.setBackgroundColor(Color.parseColor("#ffffff"));
		} else {
			lay.setBackgroundColor(Color.parseColor("#ebebeb"));
		}
		// price direction: red for down, green for up, black for unchanged
		if (list_buystatusm.get(position).equals("down")) {
			txt_bid.setTextColor(Color.parseColor("#e10101"));
		} else if (list_buystatusm.get(position).equals("up")) {
			txt_bid.setTextColor(Color.parseColor("#3c8b02"));
		} else if (list_buystatusm.get(position).equals("eq")) {
			txt_bid.setTextColor(Color.parseColor("#000000"));
		}

		// The ask price follows the same rule as the bid. A status other than down, up or eq
		// leaves the colour the view already had.
		if (list_sellstatusm.get(position).equals("down")) {
			txt_ask.setTextColor(Color.parseColor("#e10101"));
		} else if (list_sellstatusm.get(position).equals("up")) {
			txt_ask.setTextColor(Color.parseColor("#3c8b02"));
		} else if (list_sellstatusm.get(position).equals("eq")) {
			txt_ask.setTextColor(Color.parseColor("#000000"));
		}

		return v;
	}

}
