/*
 * Fills list rows from ten parallel string lists of product rates. For every row bind it shows or
 * hides each column according to display flags read from preferences. The constructor keeps the
 * caller's lists and builds a Utils on the activity. refill replaces the lists' contents in place
 * and calls notifyDataSetChanged, so the list view calls getCount and getView again. getView
 * treats one index as one record across all lists, then hides the optional columns. One of
 * thirty-two branches, one for each combination of the five flags, then decides which layouts
 * appear, which texts are filled and how buy and sell cells are coloured.
 */
package com.wellavia.Adapter;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavia.R;
import com.wellavia.Utils;
import com.wellavia.constants;

import java.util.ArrayList;

/**
 * Keeps no per-row object. A record is the set of entries at the same index in every list, so
 * callers must keep the lists aligned. Any list that the chosen branch reads must be at least as
 * long as list_id, or get(position) throws IndexOutOfBoundsException.
 */
public class Generalrate_adp extends BaseAdapter {
	/**
	 * Values are compared as plain strings. Statuses are "up", "down" or "eq", stock is "true" or
	 * "false", and "--" marks a buy or sell price with no number.
	 */
	private ArrayList<String> list_id, list_name, list_buy, list_sell, list_instock,
			list_high, list_low, list_premium, list_buystatus,
			list_sellstatus;
	/**
	 * Set once in the constructor from the activity's LAYOUT_INFLATER_SERVICE and used only to
	 * build new rows.
	 */
	private LayoutInflater inflater = null;
	private Activity activity;
	/**
	 * Column titles, reloaded from preferences on every getView call and shared by all rows, so
	 * each bind overwrites them.
	 */
	String productname, premium, buy, sell, stock;
	/**
	 * Display flags, also reloaded on every bind; stock_value is cut to four characters before it
	 * is compared.
	 */
	String product_value, prim_value, buy_value, sell_value, stock_value;
	/**
	 * Built on the activity in the constructor; every preference read in getView goes through it.
	 */
	Utils utils;

	/**
	 * Stores the caller's list objects as they are, with no copy. Later changes the caller makes
	 * to those lists show up in the adapter, and refill's clear() empties those same objects.
	 */
	public Generalrate_adp(Activity act, ArrayList<String> li_id,
			ArrayList<String> li_name, ArrayList<String> li_buy,
			ArrayList<String> li_sell, ArrayList<String> li_high,
			ArrayList<String> li_low, ArrayList<String> li_premium,
			ArrayList<String> li_instock, ArrayList<String> li_buystatus,
			ArrayList<String> li_sellstatus) {

		activity = act;

		list_id = li_id;
		list_name = li_name;
		list_buy = li_buy;
		list_sell = li_sell;
		list_high = li_high;
		list_low = li_low;
		list_premium = li_premium;
		list_instock = li_instock;
		list_buystatus = li_buystatus;
		list_sellstatus = li_sellstatus;
		// Must exist before the first getView, which calls getPrefrence ten times per row.
		utils = new Utils(act);
		// A row is inflated only when no recycled view is offered, so this inflater is the single
		// source of new row views.
		inflater = (LayoutInflater) activity
				.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);
	}

	/**
	 * Replaces the data in place instead of swapping references, so the lists received by the
	 * constructor stay the adapter's storage. It ends with one change notification after all ten
	 * lists are updated.
	 */
	public void refill(ArrayList<String> li_id, ArrayList<String> li_name,
			ArrayList<String> li_buy, ArrayList<String> li_sell,
			ArrayList<String> li_high, ArrayList<String> li_low,
			ArrayList<String> li_premium, ArrayList<String> li_instock,
			ArrayList<String> li_buystatus, ArrayList<String> li_sellstatus) {

		// Clearing before copying keeps the new data from being appended to the old. For example,
		// 5 old rows and 3 new ones give 3 rows, not 8.
		list_id.clear();
		list_name.clear();
		list_buy.clear();
		list_sell.clear();
		list_high.clear();
		list_low.clear();
		list_premium.clear();
		list_instock.clear();
		list_buystatus.clear();
		list_sellstatus.clear();

		// Copies in the same list order as the clears, so after this block each held list matches
		// its argument element by element.
		list_id.addAll(li_id);
		list_name.addAll(li_name);
		list_buy.addAll(li_buy);
		list_sell.addAll(li_sell);
		list_high.addAll(li_high);
		list_low.addAll(li_low);
		list_premium.addAll(li_premium);
		list_instock.addAll(li_instock);
		list_buystatus.addAll(li_buystatus);
		list_sellstatus.addAll(li_sellstatus);

		// Called only after all ten lists are refilled, so the next getCount and getView calls see
		// a consistent set of lists.
		this.notifyDataSetChanged();
	}

	/**
	 * Row count comes from list_id alone; the other lists are never checked against it.
	 */
	@Override
	public int getCount() {
		// An empty list_id gives zero rows, and getView is then never called.
		return list_id.size();
	}

	/**
	 * Returns the position itself, boxed, and not the record. Callers read the record from the
	 * lists by index.
	 */
	@Override
	public Object getItem(int position) {
		return position;
	}

	/**
	 * Ids equal positions, so they are not stable across refill.
	 */
	@Override
	public long getItemId(int position) {
		return position;
	}

	/**
	 * Builds one row by reading the flags, resetting the optional layouts and running the one
	 * branch that matches the flag combination. Every branch reads its values with position.
	 */
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// Recycled rows skip inflation and keep whatever visibility, text, colour and background
		// an earlier bind gave them. Inflating with the parent and false takes layout params from
		// the parent and leaves attaching to the list view.
		if (convertView == null)
			convertView = inflater.inflate(R.layout.l_row_productfirst, parent,
					false);

		// In the branches below, sub_lay1 is shown whenever the product flag is on and stock is
		// not the only other flag. sub_lay2 is shown only when the stock flag is also on.
		LinearLayout sub_lay1 = (LinearLayout) convertView
				.findViewById(R.id.sub_lay1), sub_lay2 = (LinearLayout) convertView
				.findViewById(R.id.sub_lay2);
		// These are the per-column layouts and the two separator lines that each branch turns on
		// as needed.
		LinearLayout lay_product1 = (LinearLayout) convertView
				.findViewById(R.id.lay_product1), lay_product2 = (LinearLayout) convertView
				.findViewById(R.id.lay_product2), lay_prem = (LinearLayout) convertView
				.findViewById(R.id.lay_premium), lay_buy = (LinearLayout) convertView
				.findViewById(R.id.lay_buy), lay_sell = (LinearLayout) convertView
				.findViewById(R.id.lay_sell), line1 = (LinearLayout) convertView
				.findViewById(R.id.line1), line2 = (LinearLayout) convertView
				.findViewById(R.id.line2);
		// This reset is needed because a recycled row may still show columns from a bind with
		// other flags. Each branch then only turns on what it needs. The product-only branch
		// relies on it to keep lay_prem, lay_buy and lay_sell hidden.
		lay_product1.setVisibility(View.GONE);
		lay_product2.setVisibility(View.GONE);
		lay_prem.setVisibility(View.GONE);
		lay_buy.setVisibility(View.GONE);
		lay_sell.setVisibility(View.GONE);
		line1.setVisibility(View.GONE);
		line2.setVisibility(View.GONE);

		// The title_* views get the header titles read from preferences; symbolname, txt_premium,
		// txt_buy and txt_sell get the row's values.
		TextView txt_title_prem = (TextView) convertView
				.findViewById(R.id.title_premium), txt_title_buy = (TextView) convertView
				.findViewById(R.id.title_buy), txt_title_sell = (TextView) convertView
				.findViewById(R.id.title_sell), Productname = (TextView) convertView
				.findViewById(R.id.symbolname),

		Premium = (TextView) convertView.findViewById(R.id.txt_premium), Buy = (TextView) convertView
				.findViewById(R.id.txt_buy), Sell = (TextView) convertView
				.findViewById(R.id.txt_sell);

		// Receives the stock image in the branches that combine the stock flag with other columns.
		ImageView img_stock = (ImageView) convertView
				.findViewById(R.id.img_stock);

		// These three views are used only by the branch where product and stock are the only flags
		// on.
		LinearLayout lay_stock = (LinearLayout) convertView
				.findViewById(R.id.sub_stocklayonly);
		TextView Productname_s = (TextView) convertView
				.findViewById(R.id.txt_product_name_S);
		ImageView img_stock_s = (ImageView) convertView
				.findViewById(R.id.img_stockonly);

		// Preferences are read on every row bind. A changed title or flag therefore takes effect
		// at the next redraw without rebuilding the adapter.
		productname = utils.getPrefrence(constants.HEAD_PRODUCT);
		product_value = utils.getPrefrence(constants.HEAD_PRODUCT_VALUE);

		premium = utils.getPrefrence(constants.HEAD_PREMIUM);
		prim_value = utils.getPrefrence(constants.HEAD_PREMIUM_VALUE);

		buy = utils.getPrefrence(constants.HEAD_BUY);
		buy_value = utils.getPrefrence(constants.HEAD_BUY_VALUE);

		sell = utils.getPrefrence(constants.HEAD_SELL);
		sell_value = utils.getPrefrence(constants.HEAD_SELL_VALUE);

		stock = utils.getPrefrence(constants.HEAD_STOCK);
		// The value is cut to four characters just below. A stored value shorter than four
		// characters throws StringIndexOutOfBoundsException, and a null value throws
		// NullPointerException.
		stock_value = utils.getPrefrence(constants.HEAD_STOCK_VALUE);
		// Only the first four characters are compared ("true" / "fals")
		stock_value = stock_value.substring(0, 4);

		// To hide product image and name
		if (product_value.equals("false") && prim_value.equals("false")
				&& buy_value.equals("false") && sell_value.equals("false")
				&& stock_value.equals("fals")) {

			// When the product flag is "false", all sixteen branches with that flag hide both
			// sub-layouts, whatever the other flags are. A row therefore shows nothing unless the
			// product column is on.
			sub_lay1.setVisibility(View.GONE);
			sub_lay2.setVisibility(View.GONE);

			// To make visible product image and name
		} else if (product_value.equals("true") && prim_value.equals("false")
				&& buy_value.equals("false") && sell_value.equals("false")
				&& stock_value.equals("fals")) {

			// Only the product column is shown. The premium, buy and sell layouts stay hidden
			// because of the reset at the top.
			sub_lay1.setVisibility(View.VISIBLE);
			lay_product1.setVisibility(View.VISIBLE);

			Productname.setText(list_name.get(position));
			// Because lay_product2 is hidden here, this branch sets no alternating background.
			lay_product2.setVisibility(View.GONE);

			sub_lay2.setVisibility(View.GONE);

		} else if (product_value.equals("false") && prim_value.equals("true")
				&& buy_value.equals("false") && sell_value.equals("false")
				&& stock_value.equals("fals")) {

			// Premium alone is hidden like every other combination without the product flag.
			sub_lay1.setVisibility(View.GONE);
			sub_lay2.setVisibility(View.GONE);

		} else if (product_value.equals("false") && prim_value.equals("false")
				&& buy_value.equals("true") && sell_value.equals("false")
				&& stock_value.equals("fals")) {

			sub_lay1.setVisibility(View.GONE);
			sub_lay2.setVisibility(View.GONE);

		} else if (product_value.equals("false") && prim_value.equals("false")
				&& buy_value.equals("false") && sell_value.equals("true")
				&& stock_value.equals("fals")) {

			sub_lay1.setVisibility(View.GONE);
			sub_lay2.setVisibility(View.GONE);
		} else if (product_value.equals("false") && prim_value.equals("false")
				&& buy_value.equals("false") && sell_value.equals("false")
				&& stock_value.equals("true")) {

			// Stock alone is hidden too; the stock image appears only together with the product
			// flag.
			sub_lay1.setVisibility(View.GONE);
			sub_lay2.setVisibility(View.GONE);

			/* To make visible product and premium */

		} else if (product_value.equals("true") && prim_value.equals("true")
				&& buy_value.equals("false") && sell_value.equals("false")
				&& stock_value.equals("fals")) {

			// This is the only branch besides the product-and-stock one that sets lay_stock
			// explicitly, here to hidden.
			sub_lay1.setVisibility(View.VISIBLE);
			sub_lay2.setVisibility(View.GONE);
			lay_stock.setVisibility(View.GONE);
			lay_product1.setVisibility(View.VISIBLE);
			lay_product2.setVisibility(View.VISIBLE);
			lay_buy.setVisibility(View.GONE);
			lay_sell.setVisibility(View.GONE);
			lay_prem.setVisibility(View.VISIBLE);

			// In these branches line1 is shown with sub_lay1, and line2 is shown only where
			// sub_lay2 is.
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.GONE);
			Productname.setText(list_name.get(position));
			Premium.setText(list_premium.get(position));
			txt_title_prem.setText(premium);
			// Even rows paint lay_product1 white and odd rows paint lay_product2 grey. For
			// example, position 3 gives 3 % 2 = 1, so lay_product2 turns #ebebeb. Only one of the
			// two layouts is painted per bind, and the other keeps its earlier background.
			if (position % 2 == 0) {
				lay_product1.setBackgroundColor(Color.parseColor("#ffffff"));
			} else {
				lay_product2.setBackgroundColor(Color.parseColor("#ebebeb"));
			}
			/* To make visible product and Buy */
		} else if (product_value.equals("true") && prim_value.equals("false")
				&& buy_value.equals("true") && sell_value.equals("false")
				&& stock_value.equals("fals")) {

			// Product and buy are shown; premium and sell are hidden.
			sub_lay1.setVisibility(View.VISIBLE);

			sub_lay2.setVisibility(View.GONE);

			lay_product1.setVisibility(View.VISIBLE);
			lay_product2.setVisibility(View.VISIBLE);
			lay_buy.setVisibility(View.VISIBLE);
			lay_prem.setVisibility(View.GONE);
			lay_sell.setVisibility(View.GONE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.GONE);

			Productname.setText(list_name.get(position));
			Buy.setText(list_buy.get(position));
			txt_title_buy.setText(buy);
			if (position % 2 == 0) {
				lay_product1.setBackgroundColor(Color.parseColor("#ffffff"));
			} else {
				lay_product2.setBackgroundColor(Color.parseColor("#ebebeb"));
			}

			// The colour follows the buy status. "down" gives white text on the red drawable, "up"
			// gives white on the green drawable, and "eq" gives black text on a fully transparent
			// background. Any other status leaves the colours as they were.
			if (list_buystatus.get(position).equals("down")) {

				// A "--" price keeps black text and gets no drawable, so a placeholder is never
				// highlighted.
				if (list_buy.get(position).equals("--")) {
					Buy.setTextColor(Color.parseColor("#000000"));
				} else {
					Buy.setTextColor(Color.parseColor("#ffffff"));
					Buy.setBackgroundResource(R.drawable.layoutbgred);
				}
			} else if (list_buystatus.get(position).equals("up")) {

				if (list_buy.get(position).equals("--")) {
					Buy.setTextColor(Color.parseColor("#000000"));
				} else {
					Buy.setTextColor(Color.parseColor("#ffffff"));
					Buy.setBackgroundResource(R.drawable.layoutgreen);
				}
			} else if (list_buystatus.get(position).equals("eq")) {
				// Setting a transparent background also removes a red or green drawable left on a
				// recycled row.
				Buy.setTextColor(Color.parseColor("#000000"));
				Buy.setBackgroundColor(Color.parseColor("#00000000"));
			}
		} else if (product_value.equals("true") && prim_value.equals("false")
				&& buy_value.equals("false") && sell_value.equals("true")
				&& stock_value.equals("fals")) {

			// Product and sell are shown; premium and buy are hidden.
			sub_lay1.setVisibility(View.VISIBLE);

			sub_lay2.setVisibility(View.GONE);

			lay_product1.setVisibility(View.VISIBLE);
			lay_product2.setVisibility(View.VISIBLE);
			lay_sell.setVisibility(View.VISIBLE);
			lay_buy.setVisibility(View.GONE);
			lay_prem.setVisibility(View.GONE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.GONE);
			Productname.setText(list_name.get(position));
			Sell.setText(list_sell.get(position));
			txt_title_sell.setText(sell);
			if (position % 2 == 0) {
				lay_product1.setBackgroundColor(Color.parseColor("#ffffff"));
			} else {
				lay_product2.setBackgroundColor(Color.parseColor("#ebebeb"));
			}
			// The sell cell follows the same rules as the buy cell, using list_sellstatus and
			// list_sell. For example, "up" with "12.5" gives white text on the green drawable.
			if (list_sellstatus.get(position).equals("down")) {

				if (list_sell.get(position).equals("--")) {
					Sell.setTextColor(Color.parseColor("#000000"));
				} else {
					Sell.setTextColor(Color.parseColor("#ffffff"));
					Sell.setBackgroundResource(R.drawable.layoutbgred);
				}
			} else if (list_sellstatus.get(position).equals("up")) {

				if (list_sell.get(position).equals("--")) {
					Sell.setTextColor(Color.parseColor("#000000"));
				} else {
					Sell.setTextColor(Color.parseColor("#ffffff"));
					Sell.setBackgroundResource(R.drawable.layoutgreen);
				}
			} else if (list_sellstatus.get(position).equals("eq")) {
				Sell.setTextColor(Color.parseColor("#000000"));
				Sell.setBackgroundColor(Color.parseColor("#00000000"));
			}
		}

		else if (product_value.equals("true") && prim_value.equals("false")
				&& buy_value.equals("false") && sell_value.equals("false")
				&& stock_value.equals("true")) {
			// To make invisible product name and image
			sub_lay1.setVisibility(View.GONE);
			// With product and stock as the only flags, the whole regular row is hidden and the
			// separate stock layout is used instead.
			sub_lay2.setVisibility(View.GONE);
			line1.setVisibility(View.GONE);
			line2.setVisibility(View.GONE);
			lay_product1.setVisibility(View.GONE);
			lay_product2.setVisibility(View.GONE);
			// to made visible stock image with symbol
			lay_stock.setVisibility(View.VISIBLE);
			// Both the name and the image of the stock layout are made visible, because the layout
			// file may have them hidden.
			Productname_s.setVisibility(View.VISIBLE);
			img_stock_s.setVisibility(View.VISIBLE);
			// The name goes into the stock layout's own text view; Productname is filled too,
			// although its layout is hidden here.
			Productname_s.setText(list_name.get(position));
			Productname.setText(list_name.get(position));
			// Stock image status setting
			if (list_instock.get(position).equals("true")) {
				// Stock "true" shows syhigh and "false" shows sylow. Any other value leaves the
				// image from an earlier bind, or the layout's default.
				img_stock_s.setImageResource(R.drawable.syhigh);
			} else if (list_instock.get(position).equals("false")) {
				img_stock_s.setImageResource(R.drawable.sylow);
			}

		}

		else if (product_value.equals("false") && prim_value.equals("true")
				&& buy_value.equals("true") && sell_value.equals("false")
				&& stock_value.equals("fals")) {

			// Premium and buy without the product flag are hidden.
			sub_lay1.setVisibility(View.GONE);
			sub_lay2.setVisibility(View.GONE);

		} else if (product_value.equals("false") && prim_value.equals("true")
				&& buy_value.equals("false") && sell_value.equals("true")
				&& stock_value.equals("fals")) {

			sub_lay1.setVisibility(View.GONE);
			sub_lay2.setVisibility(View.GONE);

		} else if (product_value.equals("false") && prim_value.equals("true")
				&& buy_value.equals("false") && sell_value.equals("false")
				&& stock_value.equals("true")) {
			sub_lay1.setVisibility(View.GONE);
			sub_lay2.setVisibility(View.GONE);

		} else if (product_value.equals("false") && prim_value.equals("false")
				&& buy_value.equals("true") && sell_value.equals("true")
				&& stock_value.equals("fals")) {

			// Buy and sell without the product flag are hidden.
			sub_lay1.setVisibility(View.GONE);
			sub_lay2.setVisibility(View.GONE);

		} else if (product_value.equals("false") && prim_value.equals("false")
				&& buy_value.equals("true") && sell_value.equals("false")
				&& stock_value.equals("true")) {

			sub_lay1.setVisibility(View.GONE);
			sub_lay2.setVisibility(View.GONE);
		} else if (product_value.equals("false") && prim_value.equals("false")
				&& buy_value.equals("false") && sell_value.equals("true")
				&& stock_value.equals("true")) {

			sub_lay1.setVisibility(View.GONE);
			sub_lay2.setVisibility(View.GONE);
		}

		else if (product_value.equals("false") && prim_value.equals("false")
				&& buy_value.equals("true") && sell_value.equals("true")
				&& stock_value.equals("true")) {

			// Buy, sell and stock without the product flag are hidden.
			sub_lay1.setVisibility(View.GONE);
			sub_lay2.setVisibility(View.GONE);

		}

		else if (product_value.equals("false") && prim_value.equals("true")
				&& buy_value.equals("false") && sell_value.equals("true")
				&& stock_value.equals("true")) {

			sub_lay1.setVisibility(View.GONE);
			sub_lay2.setVisibility(View.GONE);
		} else if (product_value.equals("false") && prim_value.equals("true")
				&& buy_value.equals("true") && sell_value.equals("false")
				&& stock_value.equals("true")) {

			sub_lay1.setVisibility(View.GONE);
			sub_lay2.setVisibility(View.GONE);
		} else if (product_value.equals("false") && prim_value.equals("true")
				&& buy_value.equals("true") && sell_value.equals("true")
				&& stock_value.equals("fals")) {

			// Premium, buy and sell without the product flag are hidden.
			sub_lay1.setVisibility(View.GONE);
			sub_lay2.setVisibility(View.GONE);
			// Product,Sell and stock image
		} else if (product_value.equals("true") && prim_value.equals("false")
				&& buy_value.equals("false") && sell_value.equals("true")
				&& stock_value.equals("true")) {

			// The stock flag is on, so sub_lay2 and line2 are shown along with sub_lay1; the stock
			// image is set below.
			sub_lay1.setVisibility(View.VISIBLE);
			sub_lay2.setVisibility(View.VISIBLE);
			lay_product1.setVisibility(View.VISIBLE);
			lay_product2.setVisibility(View.VISIBLE);
			lay_sell.setVisibility(View.VISIBLE);
			lay_prem.setVisibility(View.GONE);
			lay_buy.setVisibility(View.GONE);
			Productname.setText(list_name.get(position));
			Sell.setText(list_sell.get(position));
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			txt_title_sell.setText(sell);
			if (position % 2 == 0) {
				lay_product1.setBackgroundColor(Color.parseColor("#ffffff"));
			} else {
				lay_product2.setBackgroundColor(Color.parseColor("#ebebeb"));
			}
			// This is the same sell colouring as in the other branches, so a "--" price stays
			// black even when the status is "up" or "down".
			if (list_sellstatus.get(position).equals("down")) {

				if (list_sell.get(position).equals("--")) {
					Sell.setTextColor(Color.parseColor("#000000"));
				} else {
					Sell.setTextColor(Color.parseColor("#ffffff"));
					Sell.setBackgroundResource(R.drawable.layoutbgred);
				}
			} else if (list_sellstatus.get(position).equals("up")) {
				if (list_sell.get(position).equals("--")) {
					Sell.setTextColor(Color.parseColor("#000000"));
				} else {
					Sell.setTextColor(Color.parseColor("#ffffff"));
					Sell.setBackgroundResource(R.drawable.layoutgreen);
				}
			} else if (list_sellstatus.get(position).equals("eq")) {
				Sell.setTextColor(Color.parseColor("#000000"));
				Sell.setBackgroundColor(Color.parseColor("#00000000"));
			}
			// Stock image settings
			if (list_instock.get(position).equals("true")) {
				// img_stock is used here, not img_stock_s, because this branch shows the regular
				// row and not the separate stock layout.
				img_stock.setImageResource(R.drawable.syhigh);
			} else if (list_instock.get(position).equals("false")) {
				img_stock.setImageResource(R.drawable.sylow);
			}
		}
		// Buy,product and stock image
		else if (product_value.equals("true") && prim_value.equals("false")
				&& buy_value.equals("true") && sell_value.equals("false")
				&& stock_value.equals("true")) {

			// Product, buy and stock are shown; premium and sell stay hidden.
			sub_lay1.setVisibility(View.VISIBLE);

			sub_lay2.setVisibility(View.VISIBLE);

			lay_product1.setVisibility(View.VISIBLE);
			lay_product2.setVisibility(View.VISIBLE);
			lay_buy.setVisibility(View.VISIBLE);
			lay_prem.setVisibility(View.GONE);
			lay_sell.setVisibility(View.GONE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			Productname.setText(list_name.get(position));
			Buy.setText(list_buy.get(position));
			txt_title_buy.setText(buy);
			if (position % 2 == 0) {
				lay_product1.setBackgroundColor(Color.parseColor("#ffffff"));
			} else {
				lay_product2.setBackgroundColor(Color.parseColor("#ebebeb"));
			}
			// The buy cell is coloured by status as in the product-and-buy branch; setting the
			// drawable before the text colour gives the same result.
			if (list_buystatus.get(position).equals("down")) {
				if (list_buy.get(position).equals("--")) {
					Buy.setTextColor(Color.parseColor("#000000"));
				} else {
					Buy.setBackgroundResource(R.drawable.layoutbgred);
					Buy.setTextColor(Color.parseColor("#ffffff"));
				}
			} else if (list_buystatus.get(position).equals("up")) {
				if (list_buy.get(position).equals("--")) {
					Buy.setTextColor(Color.parseColor("#000000"));
				} else {
					Buy.setTextColor(Color.parseColor("#ffffff"));
					Buy.setBackgroundResource(R.drawable.layoutgreen);
				}
			} else if (list_buystatus.get(position).equals("eq")) {
				Buy.setTextColor(Color.parseColor("#000000"));
				Buy.setBackgroundColor(Color.parseColor("#00000000"));
			}
			// Stock image setting
			if (list_instock.get(position).equals("true")) {
				// Image choice is the same as elsewhere: "true" gives syhigh, "false" gives sylow,
				// and other values change nothing.
				img_stock.setImageResource(R.drawable.syhigh);
			} else if (list_instock.get(position).equals("false")) {
				img_stock.setImageResource(R.drawable.sylow);
			}
		}
		else if (product_value.equals("true") && prim_value.equals("false")
				&& buy_value.equals("true") && sell_value.equals("true")
				&& stock_value.equals("fals")) {
			// to make product,buy,sell visible
			sub_lay1.setVisibility(View.VISIBLE);

			// The stock flag is off, so sub_lay2 and line2 stay hidden.
			sub_lay2.setVisibility(View.GONE);

			lay_product1.setVisibility(View.VISIBLE);
			lay_product2.setVisibility(View.VISIBLE);
			lay_buy.setVisibility(View.VISIBLE);
			lay_sell.setVisibility(View.VISIBLE);
			lay_prem.setVisibility(View.GONE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.GONE);
			// Both price cells are filled from the same index, so list_buy and list_sell must line
			// up with list_name.
			Productname.setText(list_name.get(position));
			Buy.setText(list_buy.get(position));
			Sell.setText(list_sell.get(position));
			txt_title_buy.setText(buy);
			txt_title_sell.setText(sell);
			if (position % 2 == 0) {
				lay_product1.setBackgroundColor(Color.parseColor("#ffffff"));
			} else {
				lay_product2.setBackgroundColor(Color.parseColor("#ebebeb"));
			}
			// Buy and sell are coloured independently, so one can be red while the other is green
			// in the same row.
			if (list_buystatus.get(position).equals("down")) {
				if (list_buy.get(position).equals("--")) {
					Buy.setTextColor(Color.parseColor("#000000"));
				} else {
					Buy.setTextColor(Color.parseColor("#ffffff"));
					Buy.setBackgroundResource(R.drawable.layoutbgred);
				}
			} else if (list_buystatus.get(position).equals("up")) {
				if (list_buy.get(position).equals("--")) {
					Buy.setTextColor(Color.parseColor("#000000"));
				} else {
					Buy.setTextColor(Color.parseColor("#ffffff"));
					Buy.setBackgroundResource(R.drawable.layoutgreen);
				}
			} else if (list_buystatus.get(position).equals("eq")) {
				Buy.setTextColor(Color.parseColor("#000000"));
				Buy.setBackgroundColor(Color.parseColor("#00000000"));
			}
			// The sell status is checked separately from the buy status.
			if (list_sellstatus.get(position).equals("down")) {
				if (list_sell.get(position).equals("--")) {
					Sell.setTextColor(Color.parseColor("#000000"));
				} else {
					Sell.setTextColor(Color.parseColor("#ffffff"));
					Sell.setBackgroundResource(R.drawable.layoutbgred);
				}
			} else if (list_sellstatus.get(position).equals("up")) {
				if (list_sell.get(position).equals("--")) {
					Sell.setTextColor(Color.parseColor("#000000"));
				} else {
					Sell.setTextColor(Color.parseColor("#ffffff"));
					Sell.setBackgroundResource(R.drawable.layoutgreen);
				}
			} else if (list_sellstatus.get(position).equals("eq")) {
				Sell.setTextColor(Color.parseColor("#000000"));
				Sell.setBackgroundColor(Color.parseColor("#00000000"));
			}
		}
		/* To make visible product,premium and stock image */
		else if (product_value.equals("true") && prim_value.equals("true")
				&& buy_value.equals("false") && sell_value.equals("false")
				&& stock_value.equals("true")) {

			// Product, premium and stock are shown; buy and sell are hidden.
			sub_lay1.setVisibility(View.VISIBLE);

			sub_lay2.setVisibility(View.VISIBLE);

			lay_product1.setVisibility(View.VISIBLE);
			lay_product2.setVisibility(View.VISIBLE);
			lay_prem.setVisibility(View.VISIBLE);
			lay_buy.setVisibility(View.GONE);
			lay_sell.setVisibility(View.GONE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			Productname.setText(list_name.get(position));
			// The premium value is never coloured in any branch, so it always keeps the layout's
			// text colour.
			Premium.setText(list_premium.get(position));
			txt_title_prem.setText(premium);
			// Stock image settings
			if (list_instock.get(position).equals("true")) {
				// The stock image is set before the background here, but the order does not matter
				// because they are separate views.
				img_stock.setImageResource(R.drawable.syhigh);
			} else if (list_instock.get(position).equals("false")) {
				img_stock.setImageResource(R.drawable.sylow);
			}

			// This is the same even/odd background rule as the other branches.
			if (position % 2 == 0) {
				lay_product1.setBackgroundColor(Color.parseColor("#ffffff"));
			} else {
				lay_product2.setBackgroundColor(Color.parseColor("#ebebeb"));
			}

		}
		/* To make visible product,premium and sell */
		else if (product_value.equals("true") && prim_value.equals("true")
				&& buy_value.equals("false") && sell_value.equals("true")
				&& stock_value.equals("fals")) {
			// Product, premium and sell are shown; buy is hidden and there is no stock column.
			sub_lay1.setVisibility(View.VISIBLE);

			sub_lay2.setVisibility(View.GONE);

			lay_product1.setVisibility(View.VISIBLE);
			lay_product2.setVisibility(View.VISIBLE);
			lay_prem.setVisibility(View.VISIBLE);
			lay_sell.setVisibility(View.VISIBLE);
			lay_buy.setVisibility(View.GONE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.GONE);
			Productname.setText(list_name.get(position));
			Premium.setText(list_premium.get(position));
			Sell.setText(list_sell.get(position));
			// This is the same even/odd rule: lay_product1 white for even positions and
			// lay_product2 #ebebeb for odd ones.
			if (position % 2 == 0) {
				lay_product1.setBackgroundColor(Color.parseColor("#ffffff"));
			} else {
				lay_product2.setBackgroundColor(Color.parseColor("#ebebeb"));
			}
			// The titles come from the header fields loaded at the top of this call.
			txt_title_prem.setText(premium);
			txt_title_sell.setText(sell);
			// The sell cell is coloured by status; "--" always stays black.
			if (list_sellstatus.get(position).equals("down")) {
				if (list_sell.get(position).equals("--")) {
					Sell.setTextColor(Color.parseColor("#000000"));
				} else {
					Sell.setTextColor(Color.parseColor("#ffffff"));
					Sell.setBackgroundResource(R.drawable.layoutbgred);
				}
			} else if (list_sellstatus.get(position).equals("up")) {
				if (list_sell.get(position).equals("--")) {
					Sell.setTextColor(Color.parseColor("#000000"));
				} else {
					Sell.setTextColor(Color.parseColor("#ffffff"));
					Sell.setBackgroundResource(R.drawable.layoutgreen);
				}
			} else if (list_sellstatus.get(position).equals("eq")) {
				Sell.setTextColor(Color.parseColor("#000000"));
				Sell.setBackgroundColor(Color.parseColor("#00000000"));
			}
		}

		/* To make visible product,premium and buy */
		else if (product_value.equals("true") && prim_value.equals("true")
				&& buy_value.equals("true") && sell_value.equals("false")
				&& stock_value.equals("fals")) {
			// Product, premium and buy are shown; sell and stock are hidden.
			sub_lay1.setVisibility(View.VISIBLE);
			sub_lay2.setVisibility(View.GONE);
			lay_product1.setVisibility(View.VISIBLE);
			lay_product2.setVisibility(View.VISIBLE);
			lay_prem.setVisibility(View.VISIBLE);
			lay_buy.setVisibility(View.VISIBLE);
			lay_sell.setVisibility(View.GONE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.GONE);
			Productname.setText(list_name.get(position));
			Premium.setText(list_premium.get(position));
			Buy.setText(list_buy.get(position));
			txt_title_prem.setText(premium);
			txt_title_sell.setText(sell);
			txt_title_buy.setText(buy);
			// The buy cell is coloured by status as in the other branches.
			if (list_buystatus.get(position).equals("down")) {
				if (list_buy.get(position).equals("--")) {
					Buy.setTextColor(Color.parseColor("#000000"));
				} else {
					Buy.setTextColor(Color.parseColor("#ffffff"));
					Buy.setBackgroundResource(R.drawable.layoutbgred);
				}
			} else if (list_buystatus.get(position).equals("up")) {
				if (list_buy.get(position).equals("--")) {
					Buy.setTextColor(Color.parseColor("#000000"));
				} else {
					Buy.setTextColor(Color.parseColor("#ffffff"));
					Buy.setBackgroundResource(R.drawable.layoutgreen);
				}
			} else if (list_buystatus.get(position).equals("eq")) {
				Buy.setTextColor(Color.parseColor("#000000"));
				Buy.setBackgroundColor(Color.parseColor("#00000000"));
			}
		} else if (product_value.equals("false") && prim_value.equals("true")
				&& buy_value.equals("true") && sell_value.equals("true")
				&& stock_value.equals("true")) {

			// Every flag except product is on, but the row is still hidden because the product
			// flag is off.
			sub_lay1.setVisibility(View.GONE);
			sub_lay2.setVisibility(View.GONE);
		}// To make visible product,buy,sell and stock image
		else if (product_value.equals("true") && prim_value.equals("false")
				&& buy_value.equals("true") && sell_value.equals("true")
				&& stock_value.equals("true")) {

			// Product, buy, sell and stock are shown; only premium is hidden.
			sub_lay1.setVisibility(View.VISIBLE);
			sub_lay2.setVisibility(View.VISIBLE);
			lay_product1.setVisibility(View.VISIBLE);
			lay_product2.setVisibility(View.VISIBLE);
			lay_buy.setVisibility(View.VISIBLE);
			lay_sell.setVisibility(View.VISIBLE);
			lay_prem.setVisibility(View.GONE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			// This is the same even/odd rule; for example, position 0 paints lay_product1 white.
			if (position % 2 == 0) {
				lay_product1.setBackgroundColor(Color.parseColor("#ffffff"));
			} else {
				lay_product2.setBackgroundColor(Color.parseColor("#ebebeb"));
			}
			// The name, buy and sell values are filled from the same index.
			Productname.setText(list_name.get(position));
			Buy.setText(list_buy.get(position));
			Sell.setText(list_sell.get(position));
			txt_title_buy.setText(buy);
			txt_title_sell.setText(sell);
			// Stock image settings
			if (list_instock.get(position).equals("true")) {
				// The stock image follows list_instock.
				img_stock.setImageResource(R.drawable.syhigh);
			} else if (list_instock.get(position).equals("false")) {
				img_stock.setImageResource(R.drawable.sylow);
			}
			// The buy colour follows list_buystatus.
			if (list_buystatus.get(position).equals("down")) {
				if (list_buy.get(position).equals("--")) {
					Buy.setTextColor(Color.parseColor("#000000"));
				} else {
					Buy.setTextColor(Color.parseColor("#ffffff"));
					Buy.setBackgroundResource(R.drawable.layoutbgred);
				}
			} else if (list_buystatus.get(position).equals("up")) {
				if (list_buy.get(position).equals("--")) {
					Buy.setTextColor(Color.parseColor("#000000"));
				} else {
					Buy.setTextColor(Color.parseColor("#ffffff"));
					Buy.setBackgroundResource(R.drawable.layoutgreen);
				}
			} else if (list_buystatus.get(position).equals("eq")) {
				Buy.setTextColor(Color.parseColor("#000000"));
				Buy.setBackgroundColor(Color.parseColor("#00000000"));
			}
			// The sell colour follows list_sellstatus, independently of the buy colour above.
			if (list_sellstatus.get(position).equals("down")) {
				if (list_sell.get(position).equals("--")) {
					Sell.setTextColor(Color.parseColor("#000000"));
				} else {
					Sell.setTextColor(Color.parseColor("#ffffff"));
					Sell.setBackgroundResource(R.drawable.layoutbgred);
				}
			} else if (list_sellstatus.get(position).equals("up")) {
				if (list_sell.get(position).equals("--")) {
					Sell.setTextColor(Color.parseColor("#000000"));
				} else {
					Sell.setTextColor(Color.parseColor("#ffffff"));
					Sell.setBackgroundResource(R.drawable.layoutgreen);
				}

			} else if (list_sellstatus.get(position).equals("eq")) {
				Sell.setTextColor(Color.parseColor("#000000"));
				Sell.setBackgroundColor(Color.parseColor("#00000000"));
			}
		}

		/* To make visible product,premium,sell and stock image */
		else if (product_value.equals("true") && prim_value.equals("true")
				&& buy_value.equals("false") && sell_value.equals("true")
				&& stock_value.equals("true")) {
			// Product, premium, sell and stock are shown; buy is hidden.
			sub_lay1.setVisibility(View.VISIBLE);

			sub_lay2.setVisibility(View.VISIBLE);

			lay_product1.setVisibility(View.VISIBLE);
			lay_product2.setVisibility(View.VISIBLE);
			lay_prem.setVisibility(View.VISIBLE);
			lay_sell.setVisibility(View.VISIBLE);
			lay_buy.setVisibility(View.GONE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			// Titles are set for the two visible value columns.
			txt_title_prem.setText(premium);
			txt_title_sell.setText(sell);
			if (position % 2 == 0) {
				lay_product1.setBackgroundColor(Color.parseColor("#ffffff"));
			} else {
				lay_product2.setBackgroundColor(Color.parseColor("#ebebeb"));
			}
			Productname.setText(list_name.get(position));
			Sell.setText(list_sell.get(position));
			// to make visible stock image
			if (list_instock.get(position).equals("true")) {
				// The stock image follows list_instock; unknown values leave the image as it was.
				img_stock.setImageResource(R.drawable.syhigh);
			} else if (list_instock.get(position).equals("false")) {
				img_stock.setImageResource(R.drawable.sylow);
			}
			// The sell cell is coloured by status as in the other branches.
			if (list_sellstatus.get(position).equals("down")) {
				if (list_sell.get(position).equals("--")) {
					Sell.setTextColor(Color.parseColor("#000000"));
				} else {
					Sell.setTextColor(Color.parseColor("#ffffff"));
					Sell.setBackgroundResource(R.drawable.layoutbgred);
				}
			} else if (list_sellstatus.get(position).equals("up")) {

				if (list_sell.get(position).equals("--")) {
					Sell.setTextColor(Color.parseColor("#000000"));
				} else {
					Sell.setTextColor(Color.parseColor("#ffffff"));
					Sell.setBackgroundResource(R.drawable.layoutgreen);
				}
			} else if (list_sellstatus.get(position).equals("eq")) {
				Sell.setTextColor(Color.parseColor("#000000"));
				Sell.setBackgroundColor(Color.parseColor("#00000000"));
			}

		}
		/* To make visible product,premium,buy and stock image */
		else if (product_value.equals("true") && prim_value.equals("true")
				&& buy_value.equals("true") && sell_value.equals("false")
				&& stock_value.equals("true")) {
			// Product, premium, buy and stock are shown; sell is hidden.
			sub_lay1.setVisibility(View.VISIBLE);

			sub_lay2.setVisibility(View.VISIBLE);

			lay_product1.setVisibility(View.VISIBLE);
			lay_product2.setVisibility(View.VISIBLE);
			lay_prem.setVisibility(View.VISIBLE);
			lay_buy.setVisibility(View.VISIBLE);
			lay_sell.setVisibility(View.GONE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			// Titles are set for the premium and buy columns.
			txt_title_prem.setText(premium);
			txt_title_buy.setText(buy);
			if (position % 2 == 0) {
				lay_product1.setBackgroundColor(Color.parseColor("#ffffff"));
			} else {
				lay_product2.setBackgroundColor(Color.parseColor("#ebebeb"));
			}
			Productname.setText(list_name.get(position));
			Buy.setText(list_buy.get(position));

			// to make visible stock image
			if (list_instock.get(position).equals("true")) {
				// The stock image follows list_instock.
				img_stock.setImageResource(R.drawable.syhigh);
			} else if (list_instock.get(position).equals("false")) {
				img_stock.setImageResource(R.drawable.sylow);
			}

			// The buy cell is coloured by status; "--" stays black.
			if (list_buystatus.get(position).equals("down")) {
				if (list_buy.get(position).equals("--")) {
					Buy.setTextColor(Color.parseColor("#000000"));
				} else {
					Buy.setTextColor(Color.parseColor("#ffffff"));
					Buy.setBackgroundResource(R.drawable.layoutbgred);
				}
			} else if (list_buystatus.get(position).equals("up")) {
				if (list_buy.get(position).equals("--")) {
					Buy.setTextColor(Color.parseColor("#000000"));
				} else {
					Buy.setTextColor(Color.parseColor("#ffffff"));
					Buy.setBackgroundResource(R.drawable.layoutgreen);
				}
			} else if (list_buystatus.get(position).equals("eq")) {
				Buy.setTextColor(Color.parseColor("#000000"));
				Buy.setBackgroundColor(Color.parseColor("#00000000"));
			}
		}
		/* To make visible product,premium,buy and sell */
		else if (product_value.equals("true") && prim_value.equals("true")
				&& buy_value.equals("true") && sell_value.equals("true")
				&& stock_value.equals("fals")) {
			// Every column except stock is shown, so sub_lay2 and line2 stay hidden.
			sub_lay1.setVisibility(View.VISIBLE);

			sub_lay2.setVisibility(View.GONE);

			lay_product1.setVisibility(View.VISIBLE);
			lay_product2.setVisibility(View.VISIBLE);
			lay_prem.setVisibility(View.VISIBLE);
			lay_buy.setVisibility(View.VISIBLE);
			lay_sell.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.GONE);
			// Product
			Productname.setText(list_name.get(position));
			// The premium, buy and sell values all come from the same position.
			Premium.setText(list_premium.get(position));
			Buy.setText(list_buy.get(position));
			Sell.setText(list_sell.get(position));
			txt_title_prem.setText(premium);
			txt_title_buy.setText(buy);
			txt_title_sell.setText(sell);
			if (position % 2 == 0) {
				lay_product1.setBackgroundColor(Color.parseColor("#ffffff"));
			} else {
				lay_product2.setBackgroundColor(Color.parseColor("#ebebeb"));
			}
			// The buy colour is set from list_buystatus.
			if (list_buystatus.get(position).equals("down")) {
				if (list_buy.get(position).equals("--")) {
					Buy.setTextColor(Color.parseColor("#000000"));
				} else {
					Buy.setTextColor(Color.parseColor("#ffffff"));
					Buy.setBackgroundResource(R.drawable.layoutbgred);
				}
			} else if (list_buystatus.get(position).equals("up")) {
				if (list_buy.get(position).equals("--")) {
					Buy.setTextColor(Color.parseColor("#000000"));
				} else {
					Buy.setTextColor(Color.parseColor("#ffffff"));
					Buy.setBackgroundResource(R.drawable.layoutgreen);
				}
			} else if (list_buystatus.get(position).equals("eq")) {
				Buy.setTextColor(Color.parseColor("#000000"));
				Buy.setBackgroundColor(Color.parseColor("#00000000"));
			}
			// The sell colour is set from list_sellstatus.
			if (list_sellstatus.get(position).equals("down")) {
				if (list_sell.get(position).equals("--")) {
					Sell.setTextColor(Color.parseColor("#000000"));
				} else {
					Sell.setTextColor(Color.parseColor("#ffffff"));
					Sell.setBackgroundResource(R.drawable.layoutbgred);
				}
			} else if (list_sellstatus.get(position).equals("up")) {
				if (list_sell.get(position).equals("--")) {
					Sell.setTextColor(Color.parseColor("#000000"));
				} else {
					Sell.setTextColor(Color.parseColor("#ffffff"));
					Sell.setBackgroundResource(R.drawable.layoutgreen);
				}
			} else if (list_sellstatus.get(position).equals("eq")) {
				Sell.setTextColor(Color.parseColor("#000000"));
				Sell.setBackgroundColor(Color.parseColor("#00000000"));
			}
		}
		/* When all elements visible */
		else if (product_value.equals("true") && prim_value.equals("true")
				&& buy_value.equals("true") && sell_value.equals("true")
				&& stock_value.equals("true")) {
			// This is the only combination that shows every column, both sub-layouts and both
			// lines.
			sub_lay1.setVisibility(View.VISIBLE);

			sub_lay2.setVisibility(View.VISIBLE);

			lay_product1.setVisibility(View.VISIBLE);
			lay_product2.setVisibility(View.VISIBLE);
			lay_prem.setVisibility(View.VISIBLE);
			lay_buy.setVisibility(View.VISIBLE);
			lay_sell.setVisibility(View.VISIBLE);
			line1.setVisibility(View.VISIBLE);
			line2.setVisibility(View.VISIBLE);
			// Product
			if (position % 2 == 0) {
				// This is the same even/odd background rule as the other branches.
				lay_product1.setBackgroundColor(Color.parseColor("#ffffff"));
			} else {
				lay_product2.setBackgroundColor(Color.parseColor("#ebebeb"));
			}
			// All three value columns and their titles are filled from this row and the header
			// fields.
			Productname.setText(list_name.get(position));
			Premium.setText(list_premium.get(position));
			Buy.setText(list_buy.get(position));
			Sell.setText(list_sell.get(position));
			txt_title_prem.setText(premium);
			txt_title_buy.setText(buy);
			txt_title_sell.setText(sell);
			// Stock image
			if (list_instock.get(position).equals("true")) {
				// The stock image follows list_instock.
				img_stock.setImageResource(R.drawable.syhigh);
			} else if (list_instock.get(position).equals("false")) {
				img_stock.setImageResource(R.drawable.sylow);
			}
			// The buy cell is coloured by status.
			if (list_buystatus.get(position).equals("down")) {
				if (list_buy.get(position).equals("--")) {
					Buy.setTextColor(Color.parseColor("#000000"));
				} else {
					Buy.setTextColor(Color.parseColor("#ffffff"));
					Buy.setBackgroundResource(R.drawable.layoutbgred);
				}
			} else if (list_buystatus.get(position).equals("up")) {
				if (list_buy.get(position).equals("--")) {
					Buy.setTextColor(Color.parseColor("#000000"));
				} else {
					Buy.setTextColor(Color.parseColor("#ffffff"));
					Buy.setBackgroundResource(R.drawable.layoutgreen);
				}
			} else if (list_buystatus.get(position).equals("eq")) {
				Buy.setTextColor(Color.parseColor("#000000"));
				Buy.setBackgroundColor(Color.parseColor("#00000000"));
			}
			// The sell cell is coloured by status.
			if (list_sellstatus.get(position).equals("down")) {
				if (list_sell.get(position).equals("--")) {
					Sell.setTextColor(Color.parseColor("#000000"));
				} else {
					Sell.setTextColor(Color.parseColor("#ffffff"));
					Sell.setBackgroundResource(R.drawable.layoutbgred);
				}
			} else if (list_sellstatus.get(position).equals("up")) {
				if (list_sell.get(position).equals("--")) {
					Sell.setTextColor(Color.parseColor("#000000"));
				} else {
					Sell.setTextColor(Color.parseColor("#ffffff"));
					Sell.setBackgroundResource(R.drawable.layoutgreen);
				}
			} else if (list_sellstatus.get(position).equals("eq")) {
				Sell.setTextColor(Color.parseColor("#000000"));
				Sell.setBackgroundColor(Color.parseColor("#00000000"));
			}
		}

		// A flag value other than "true" or "false" ("fals" for stock) matches no branch. The row
		// then keeps only the reset from the top, and sub_lay1 and sub_lay2 stay as an earlier
		// bind left them.
		return convertView;
	}

}
