/*
 * Feeds a list view with pending-request rows held in ten parallel string lists, index i of each
 * list describing the same request. It binds rows the same way as an open-position list, using the
 * same row layout, but a long press opens the delete_popup screen instead, carrying every field of
 * the pressed row as intent extras. isEnabled returns false for every position, so the list itself
 * treats no row as selectable, and all interaction goes through the listeners set on the row's two
 * inner layouts. refill swaps the list contents in place and triggers a redraw.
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
import com.wellavia.terminal.delete_popup;

import java.util.ArrayList;

public class request_adapter extends BaseAdapter {
    /**
     * Source of the font asset and layout inflater, and the context used to start delete_popup.
     */
    private Activity activity;
    private LayoutInflater inflater = null;
    /**
     * One entry per row in each list; all ten must be index-aligned, and getCount uses only the
     * order-id list's size.
     */
    ArrayList<String> req_list_productname ,req_list_tradetype ,req_list_lotsize,
            req_list_rate,req_list_datetime,req_list_orderid,req_list_pandl,req_list_margin,
            req_list_currentrate,req_list_symbolid;
    /**
     * Applied to all six text views of every bound row.
     */
    Typeface type;

    public request_adapter(Activity a, ArrayList<String> list_productname ,ArrayList<String> list_tradetype ,ArrayList<String> list_lotsize,
                            ArrayList<String> list_rate,ArrayList<String> list_datetime,ArrayList<String> list_orderid,
                            ArrayList<String> list_pandl, ArrayList<String> list_margin,
                            ArrayList<String>list_currentrate,ArrayList<String>list_symbolid)
    {
        activity =a;
        this.req_list_productname=list_productname;
        this.req_list_tradetype=list_tradetype;
        this.req_list_lotsize=list_lotsize;
        this.req_list_rate=list_rate;
        this.req_list_datetime=list_datetime;
        this.req_list_orderid=list_orderid;
        this.req_list_pandl=list_pandl;
        this.req_list_margin=list_margin;
        this.req_list_currentrate=list_currentrate;
        this.req_list_symbolid=list_symbolid;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        type = Typeface.createFromAsset(activity.getAssets(), "calibri.ttf");
    }
    /**
     * Empties each held list and refills it from the matching argument, keeping the same list
     * objects, then notifies the view; the ten arguments must line up by index.
     */
    public void refill( ArrayList<String> list_productname ,ArrayList<String> list_tradetype ,ArrayList<String> list_lotsize,
                        ArrayList<String> list_rate,ArrayList<String> list_datetime,ArrayList<String> list_orderid,
                        ArrayList<String> list_pandl, ArrayList<String> list_margin,
                        ArrayList<String>list_currentrate,ArrayList<String>list_symbolid)
    {
        req_list_productname.clear();
        req_list_tradetype.clear();
        req_list_lotsize.clear();
        req_list_rate.clear();
        req_list_datetime.clear();
        req_list_orderid.clear();
        req_list_pandl.clear();
        req_list_margin.clear();
        req_list_currentrate.clear();
        req_list_symbolid.clear();
        req_list_productname.addAll(list_productname);
        req_list_tradetype.addAll(list_tradetype);
        req_list_lotsize.addAll(list_lotsize);
        req_list_rate.addAll(list_rate);
        req_list_datetime.addAll(list_datetime);
        req_list_orderid.addAll(list_orderid);
        req_list_pandl.addAll(list_pandl);
        req_list_margin.addAll(list_margin);
        req_list_currentrate.addAll(list_currentrate);
        req_list_symbolid.addAll(list_symbolid);
        notifyDataSetChanged();
    }

    /**
     * Returns false for every position, so the list does not treat rows as clickable items; taps
     * and long presses still reach the listeners on lay_1 and lay_2.
     */
    public boolean isEnabled(int position) {
        return false;
    }
    /**
     * Rows past the end of any shorter list would throw IndexOutOfBoundsException in getView.
     */
    public int getCount() {
        return req_list_orderid.size();
    }

    /**
     * Gives back the position itself rather than the row's values.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses the recycled view if given, else inflates the shared trade_open_list_row layout with
     * no parent.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        if (convertView == null)
            vi = inflater.inflate(R.layout.trade_open_list_row, null);
        final LinearLayout lay1, lay2;
        lay1 = (LinearLayout) vi.findViewById(R.id.lay_1);
        lay2 = (LinearLayout) vi.findViewById(R.id.lay_2);
        TextView tv_name, tv_buy, tv_pandl,tv_rates,tv_date,tv_orderid;
        tv_name = (TextView) vi.findViewById(R.id.textView1);
        tv_pandl = (TextView) vi.findViewById(R.id.textView2);
        tv_buy = (TextView) vi.findViewById(R.id.textView3);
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
        // Stores the row index on both layouts; the long-press handlers look it up from lay1's
        // tag.
        lay1.setTag(position);
        lay2.setTag(position);
        // Each tap on the summary flips the detail panel between VISIBLE and GONE; the flag is
        // held by the view only, not per position.
        lay1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (lay2.getVisibility() != View.VISIBLE) {
                    lay2.setVisibility(View.VISIBLE);

                } else {
                    lay2.setVisibility(View.GONE);
                }
            }
        });
        // The detail panel toggles itself the same way, so tapping it collapses it.
        lay2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (lay2.getVisibility() != View.VISIBLE) {
                    lay2.setVisibility(View.VISIBLE);

                } else {
                    lay2.setVisibility(View.GONE);
                }
            }
        });
        // Long press on the summary copies all ten fields of the tagged row into an intent for
        // delete_popup.
        lay1.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                // The tag set during binding, for example 2, picks index 2 from every list.
                Integer position1 = (Integer) lay1.getTag();
                String open_name = req_list_productname.get(position1);
                String open_tradetype = req_list_tradetype.get(position1);
                String open_lotsize = req_list_lotsize.get(position1);
                String open_rate = req_list_rate.get(position1);
                String open_datetime = req_list_datetime.get(position1);
                String open_orderid = req_list_orderid.get(position1);
                String open_pandl = req_list_pandl.get(position1);
                String open_margin = req_list_margin.get(position1);
                String open_currentrate = req_list_currentrate.get(position1);
                String open_symbolid = req_list_symbolid.get(position1);
                // Extras use the same c_ keys as the close popup intent, for example c_symbolid
                // for the symbol id.
                Intent close_pop = new Intent(activity,
                        delete_popup.class);
                close_pop.putExtra("c_name", open_name);
                close_pop.putExtra("c_tradetype", open_tradetype);
                close_pop.putExtra("c_lotsize",open_lotsize);
                close_pop.putExtra("c_rate", open_rate);
                close_pop.putExtra("c_datetime", open_datetime);
                close_pop.putExtra("c_orderid", open_orderid);
                close_pop.putExtra("c_pandl", open_pandl);
                close_pop.putExtra("c_margin", open_margin);
                close_pop.putExtra("c_currentrate", open_currentrate);
                close_pop.putExtra("c_symbolid", open_symbolid);
                activity.startActivity(close_pop);

                // False marks the long press as not handled.
                return false;
            }
        });

        // Mirrors the summary's long press; it reads lay1's tag, which binding sets to the same
        // position as lay2's.
        lay2.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                Integer position1 = (Integer) lay1.getTag();
                String open_name = req_list_productname.get(position1);
                String open_tradetype = req_list_tradetype.get(position1);
                String open_lotsize = req_list_lotsize.get(position1);
                String open_rate = req_list_rate.get(position1);
                String open_datetime = req_list_datetime.get(position1);
                String open_orderid = req_list_orderid.get(position1);
                String open_pandl = req_list_pandl.get(position1);
                String open_margin = req_list_margin.get(position1);
                String open_currentrate = req_list_currentrate.get(position1);
                String open_symbolid = req_list_symbolid.get(position1);
                Intent close_pop = new Intent(activity,
                        delete_popup.class);
                close_pop.putExtra("c_name", open_name);
                close_pop.putExtra("c_tradetype", open_tradetype);
                close_pop.putExtra("c_lotsize",open_lotsize);
                close_pop.putExtra("c_rate", open_rate);
                close_pop.putExtra("c_datetime", open_datetime);
                close_pop.putExtra("c_orderid", open_orderid);
                close_pop.putExtra("c_pandl", open_pandl);
                close_pop.putExtra("c_margin", open_margin);
                close_pop.putExtra("c_currentrate", open_currentrate);
                close_pop.putExtra("c_symbolid", open_symbolid);
                activity.startActivity(close_pop);

                return false;
            }
        });
        // Code "1" with lot "2" shows "Buy 2", "2" shows "Sell 2", "3" shows "Buy Limit 2", "4"
        // shows "Sell Limit 2"; for any other code this bind sets no text.
        if (req_list_tradetype.get(position).equals("1")){
            tv_buy.setText("Buy "+req_list_lotsize.get(position));

        }
        else if (req_list_tradetype.get(position).equals("2")){
            tv_buy.setText("Sell "+req_list_lotsize.get(position));

        }
        else  if (req_list_tradetype.get(position).equals("3")){
            tv_buy.setText("Buy Limit "+req_list_lotsize.get(position));

        }

        else  if (req_list_tradetype.get(position).equals("4")){
            tv_buy.setText("Sell Limit "+req_list_lotsize.get(position));
        }
        // Each branch parses the profit string anew: "5.2" is above zero and turns blue, "-1" and
        // "0" both turn red; text Float.parseFloat cannot read throws NumberFormatException.
        if(Float.parseFloat(req_list_pandl.get(position))>0){
            tv_pandl.setTextColor(Color.parseColor("#4647cf"));
        }
        else if(Float.parseFloat(req_list_pandl.get(position))<0){
            tv_pandl.setTextColor(Color.parseColor("#FF0000"));
        }
        else if(Float.parseFloat(req_list_pandl.get(position))==0){
            tv_pandl.setTextColor(Color.parseColor("#FF0000"));
        }
        tv_name.setText(req_list_productname.get(position));
        tv_pandl.setText(req_list_pandl.get(position));
        // Entry rate and current rate separated by an arrow, for example "1.2000  ->  1.1950".
        tv_rates.setText(req_list_rate.get(position)+"  ->  "+req_list_currentrate.get(position));
        tv_date.setText(req_list_datetime.get(position));
        // An order id of "77" is shown as "Deal No: 77".
        tv_orderid.setText("Deal No: "+req_list_orderid.get(position));
        return vi;
    }

}
