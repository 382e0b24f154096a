/*
 * Lists trade orders from eleven parallel string lists sharing one index. Each row shows the name,
 * profit or loss, trade side with lot size, entry and current rate, time and deal number. Rows
 * can't be selected through the list itself. Instead, each row's two layouts take a tap that shows
 * or hides the second layout, and a long press that opens u_and_d_popup with that order's fields
 * as intent extras. refill swaps the data into the same list objects and notifies the view. The
 * open state of lay2 survives a redraw only while a view keeps showing the same position, which is
 * tracked through view tags.
 */
package com.wellavia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavia.R;
import com.wellavia.terminal.u_and_d_popup;

import java.util.ArrayList;

public class limit_adapter extends BaseAdapter {
	private Activity activity;

	/**
	 * These lists are held by reference from the constructor, so refill changes the caller's lists
	 * too. getCount follows the order id list, and every list read in getView must be at least as
	 * long.
	 */
	ArrayList<String> close_list_productname;
	ArrayList<String> close_list_tradetype;
	ArrayList<String> close_list_lotsize;
	ArrayList<String> close_list_rate;
	ArrayList<String> close_list_datetime;
	ArrayList<String> close_list_orderid;
	ArrayList<String> close_list_pandl;
	ArrayList<String> close_list_margin;
	ArrayList<String> close_list_currentrate;
	ArrayList<String> close_list_symbolid;
	ArrayList<String> close_list_exchange;

	Typeface type;

	private LayoutInflater inflater = null;

	public limit_adapter(Activity a, ArrayList<String> list_productname,
			ArrayList<String> list_tradetype, ArrayList<String> list_lotsize,
			ArrayList<String> list_rate, ArrayList<String> list_datetime,
			ArrayList<String> list_orderid, ArrayList<String> list_pandl,
			ArrayList<String> list_margin, ArrayList<String> list_currentrate,
			ArrayList<String> list_symbolid,
			ArrayList<String> list_exchange) {
		activity = a;
		this.close_list_productname = list_productname;
		this.close_list_tradetype = list_tradetype;
		this.close_list_lotsize = list_lotsize;
		this.close_list_rate = list_rate;
		this.close_list_datetime = list_datetime;
		this.close_list_orderid = list_orderid;
		this.close_list_pandl = list_pandl;
		this.close_list_margin = list_margin;
		this.close_list_currentrate = list_currentrate;
		this.close_list_symbolid = list_symbolid;
		this.close_list_exchange = list_exchange;
		inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Loaded once and reused by every row, so binding never reads the font asset again.
		type = Typeface.createFromAsset(activity.getAssets(), "calibri.ttf");

	}

	/**
	 * Clears every list before adding so the adapter holds exactly the new rows.
	 * notifyDataSetChanged then makes the list view rebind its visible rows.
	 */
	public void refill(ArrayList<String> list_productname,
			ArrayList<String> list_tradetype, ArrayList<String> list_lotsize,
			ArrayList<String> list_rate, ArrayList<String> list_datetime,
			ArrayList<String> list_orderid, ArrayList<String> list_pandl,
			ArrayList<String> list_margin, ArrayList<String> list_currentrate,
			ArrayList<String> list_symbolid,
			ArrayList<String> list_exchange) {
		this.close_list_productname.clear();
		this.close_list_tradetype.clear();
		this.close_list_lotsize.clear();
		this.close_list_rate.clear();
		this.close_list_datetime.clear();
		this.close_list_orderid.clear();
		this.close_list_pandl.clear();
		this.close_list_margin.clear();
		this.close_list_currentrate.clear();
		this.close_list_symbolid.clear();
		this.close_list_exchange.clear();

		this.close_list_productname.addAll(list_productname);
		this.close_list_tradetype.addAll(list_tradetype);
		this.close_list_lotsize.addAll(list_lotsize);
		this.close_list_rate.addAll(list_rate);
		this.close_list_datetime.addAll(list_datetime);
		this.close_list_orderid.addAll(list_orderid);
		this.close_list_pandl.addAll(list_pandl);
		this.close_list_margin.addAll(list_margin);
		this.close_list_currentrate.addAll(list_currentrate);
		this.close_list_symbolid.addAll(list_symbolid);
		this.close_list_exchange.addAll(list_exchange);

		notifyDataSetChanged();
	}
	/**
	 * With every position disabled, the list view delivers no item clicks, so all touch handling
	 * on a row comes from the listeners set in getView.
	 */
	@Override
	public boolean isEnabled(int position) {
	    // This is to disable the whole list.
	    return false;
	}
	@Override
	public int getCount() {
		return close_list_orderid.size();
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

		View vi = convertView;
		if (convertView == null)
			vi = inflater.inflate(R.layout.trade_open_list_row, null);

		final LinearLayout lay1 = (LinearLayout) vi.findViewById(R.id.lay_1);
		final LinearLayout lay2 = (LinearLayout) vi.findViewById(R.id.lay_2);

		TextView tv_name = (TextView) vi.findViewById(R.id.textView1);
		TextView tv_pandl = (TextView) vi.findViewById(R.id.textView2);
		TextView tv_buy = (TextView) vi.findViewById(R.id.textView3);

		TextView tv_rates = (TextView) vi.findViewById(R.id.textView5);
		TextView tv_date = (TextView) vi.findViewById(R.id.textView6);
		TextView tv_orderid = (TextView) vi.findViewById(R.id.textView7);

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
		// The tags are written after the check so that it compares against the row this view
		// showed last. Example: a view showing position 3 with its detail open is reused for
		// position 7. The tag 3 differs from 7, so lay2 is hidden before the tag becomes 7.
		// Binding 3 again to a view already tagged 3 keeps it open.
		lay2.setTag(position);
		lay1.setTag(position);

		// tapping either part toggles the detail row
		lay1.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// A hidden lay2 is shown; a shown one is hidden.
				if (lay2.getVisibility() != View.VISIBLE) {
					lay2.setVisibility(View.VISIBLE);
				} else {
					lay2.setVisibility(View.GONE);
				}
			}
		});

		lay2.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if (lay2.getVisibility() != View.VISIBLE) {
					lay2.setVisibility(View.VISIBLE);
				} else {
					lay2.setVisibility(View.GONE);
				}
			}
		});

		lay1.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Reads the row from the tag, which each bind rewrites, so the long press acts on
				// the order the view now shows. Returning false reports the press as not consumed,
				// so on release the framework may also run the tap listener and toggle the detail.
				Integer position1 = (Integer) lay1.getTag();
				String current_name = close_list_productname.get(position1);
				String current_orderid = close_list_orderid.get(position1);
				String current_symbolid = close_list_symbolid.get(position1);
				String current_rate = close_list_rate.get(position1);
				String current_volume = close_list_lotsize.get(position1);
				String current_exchange = close_list_exchange.get(position1);
				String current_tradetype = close_list_tradetype.get(position1);

				Intent u_d = new Intent(activity, u_and_d_popup.class);
				u_d.putExtra("i_name", current_name);
				u_d.putExtra("i_orderid", current_orderid);
				u_d.putExtra("i_symbolid", current_symbolid);
				u_d.putExtra("i_rate", current_rate);
				u_d.putExtra("i_volume", current_volume);
				u_d.putExtra("i_exchange", current_exchange);
				u_d.putExtra("i_tradetype", current_tradetype);
				activity.startActivity(u_d);
				return false;
			}

		});

		lay2.setOnLongClickListener(new View.OnLongClickListener() {

			@Override
			public boolean onLongClick(View v) {
				// Same lookup and extras as the long press on lay1, keyed by lay2's tag, which
				// holds the same position.
				Integer position1 = (Integer) lay2.getTag();
				String current_name = close_list_productname.get(position1);
				String current_orderid = close_list_orderid.get(position1);
				String current_symbolid = close_list_symbolid.get(position1);
				String current_rate = close_list_rate.get(position1);
				String current_volume = close_list_lotsize.get(position1);
				String current_exchange = close_list_exchange.get(position1);
				String current_tradetype = close_list_tradetype.get(position1);

				Intent u_d = new Intent(activity, u_and_d_popup.class);
				u_d.putExtra("i_name", current_name);
				u_d.putExtra("i_orderid", current_orderid);
				u_d.putExtra("i_symbolid", current_symbolid);
				u_d.putExtra("i_rate", current_rate);
				u_d.putExtra("i_volume", current_volume);
				u_d.putExtra("i_exchange", current_exchange);
				u_d.putExtra("i_tradetype", current_tradetype);
				activity.startActivity(u_d);
				return false;
			}

		});

		// Trade type codes map to labels: "1" Buy, "2" Sell, "3" Buy Limit, "4" Sell Limit, each
		// followed by the lot size. For example, "3" with "0.5" gives "Buy Limit 0.5". Any other
		// code leaves the text the recycled view already had.
		if (close_list_tradetype.get(position).equals("1")) {
			tv_buy.setText("Buy " + close_list_lotsize.get(position));
		} else if (close_list_tradetype.get(position).equals("2")) {
			tv_buy.setText("Sell " + close_list_lotsize.get(position));
		} else if (close_list_tradetype.get(position).equals("3")) {
			tv_buy.setText("Buy Limit " + close_list_lotsize.get(position));
		} else if (close_list_tradetype.get(position).equals("4")) {
			tv_buy.setText("Sell Limit " + close_list_lotsize.get(position));
		}
		// Float.parseFloat throws NumberFormatException for text that isn't a number, so profit or
		// loss must always be numeric. Example: "12.5" is blue, while "-3" and "0.00" are red. NaN
		// matches none of the tests and keeps the previous colour.
		if (Float.parseFloat(close_list_pandl.get(position)) > 0) {
			tv_pandl.setTextColor(Color.parseColor("#4647cf"));
		} else if (Float.parseFloat(close_list_pandl.get(position)) < 0) {
			tv_pandl.setTextColor(Color.parseColor("#FF0000"));
		} else if (Float.parseFloat(close_list_pandl.get(position)) == 0) {
			tv_pandl.setTextColor(Color.parseColor("#FF0000"));
		}
		tv_name.setText(close_list_productname.get(position));
		tv_pandl.setText(close_list_pandl.get(position));
		// Shows the entry rate and then the current rate, so "1.10" and "1.12" give "1.10  ->
		// 1.12".
		tv_rates.setText(close_list_rate.get(position) + "  ->  "
				+ close_list_currentrate.get(position));
		tv_date.setText(close_list_datetime.get(position));
		tv_orderid.setText("Deal No: " + close_list_orderid.get(position));

		return vi;
	}

}
