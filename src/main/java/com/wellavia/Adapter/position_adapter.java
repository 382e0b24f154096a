/*
 * Feeds a list view with open-position rows drawn from ten parallel string lists, where index i of
 * every list describes the same position. The constructor keeps the lists it is given, and refill
 * later replaces their contents in place and then asks the view to redraw. getView binds one row:
 * it fills the texts, colours the profit figure, lets a tap show or hide a detail panel, and on a
 * long press opens the close_popup screen with every field of that row passed as intent extras.
 * The row count follows the order-id list, so the other nine lists must be at least as long.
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
import com.wellavia.terminal.close_popup;

import java.util.ArrayList;

public class position_adapter extends BaseAdapter {
    /**
     * Used for the font asset, the layout inflater and for starting the popup screen from a long
     * press.
     */
    private Activity activity;
    private LayoutInflater inflater = null;
    /**
     * Parallel lists: one entry per row, and the same index across all ten lists belongs to the
     * same position.
     */
    ArrayList<String> open_list_productname ,open_list_tradetype ,open_list_lotsize,
            open_list_rate,open_list_datetime,open_list_orderid,open_list_pandl,open_list_margin,
            open_list_currentrate,open_list_symbolid;
    /**
     * Loaded once in the constructor and reapplied to every text view each time a row is bound.
     */
    Typeface type;

    public position_adapter(Activity a, ArrayList<String> list_productname ,ArrayList<String> list_tradetype ,ArrayList<String> list_lotsize,
                            ArrayList<String> list_rate,ArrayList<String> list_datetime,ArrayList<String> list_orderid,
                            ArrayList<String> list_pandl, ArrayList<String> list_margin,
                            ArrayList<String>list_currentrate,ArrayList<String>list_symbolid)
    {
        activity =a;
        this.open_list_productname=list_productname;
        this.open_list_tradetype=list_tradetype;
        this.open_list_lotsize=list_lotsize;
        this.open_list_rate=list_rate;
        this.open_list_datetime=list_datetime;
        this.open_list_orderid=list_orderid;
        this.open_list_pandl=list_pandl;
        this.open_list_margin=list_margin;
        this.open_list_currentrate=list_currentrate;
        this.open_list_symbolid=list_symbolid;
        // Created here once, so binding rows does not reread the font file for each row.
        type = Typeface.createFromAsset(activity.getAssets(), "calibri.ttf");
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }
    /**
     * Clears each stored list and copies the new entries into it, so the adapter keeps the same
     * list objects it got in the constructor; the new lists must be index-aligned just as the old
     * ones were.
     */
    public void refill( ArrayList<String> list_productname ,ArrayList<String> list_tradetype ,ArrayList<String> list_lotsize,
                        ArrayList<String> list_rate,ArrayList<String> list_datetime,ArrayList<String> list_orderid,
                        ArrayList<String> list_pandl, ArrayList<String> list_margin,
                        ArrayList<String>list_currentrate,ArrayList<String>list_symbolid)
    {
        open_list_productname.clear();
        open_list_tradetype.clear();
        open_list_lotsize.clear();
        open_list_rate.clear();
        open_list_datetime.clear();
        open_list_orderid.clear();
        open_list_pandl.clear();
        open_list_margin.clear();
        open_list_currentrate.clear();
        open_list_symbolid.clear();
        open_list_productname.addAll(list_productname);
        open_list_tradetype.addAll(list_tradetype);
        open_list_lotsize.addAll(list_lotsize);
        open_list_rate.addAll(list_rate);
        open_list_datetime.addAll(list_datetime);
        open_list_orderid.addAll(list_orderid);
        open_list_pandl.addAll(list_pandl);
        open_list_margin.addAll(list_margin);
        open_list_currentrate.addAll(list_currentrate);
        open_list_symbolid.addAll(list_symbolid);
        // Tells the attached view the data changed, so it asks getCount again and rebinds visible
        // rows.
        notifyDataSetChanged();
    }


    /**
     * The row count comes from the order-id list alone; if another list is shorter, getView throws
     * IndexOutOfBoundsException for the rows past its end.
     */
    public int getCount() {
        return open_list_orderid.size();
    }

    /**
     * Returns the boxed position, not row data; a caller needing a field reads it from the lists
     * by index.
     */
    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    /**
     * Reuses convertView when the list offers one, otherwise inflates trade_open_list_row without
     * attaching it to a parent.
     */
    public View getView(final int position, View convertView, ViewGroup parent) {
        View vi = convertView;

        if (convertView == null)
            vi = inflater.inflate(R.layout.trade_open_list_row, null);
        // Declared final so the anonymous listeners below can capture them.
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
        // Both layouts get the current position; the long-press handlers read it back from lay1's
        // tag.
        lay1.setTag(position);
        lay2.setTag(position);
        // Tapping the summary toggles the detail panel: hidden or invisible becomes VISIBLE,
        // VISIBLE becomes GONE. The state lives only on the view, so it is kept only while the
        // view stays bound to this row.
        lay1.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (lay2.getVisibility() != View.VISIBLE) {
                    lay2.setVisibility(View.VISIBLE);

                } else {
                    lay2.setVisibility(View.GONE);
                }
            }
        });
        // Gives the detail panel the same toggle, so a tap on it hides it again.
        lay2.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                if (lay2.getVisibility() != View.VISIBLE) {
                    lay2.setVisibility(View.VISIBLE);

                } else {
                    lay2.setVisibility(View.GONE);
                }
            }
        });
        // A long press on the summary gathers all ten fields of its row and opens close_popup with
        // them.
        lay1.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                // For example, if the view was last bound at position 3, the tag is 3 and index 3
                // is read from each list.
                Integer position1 = (Integer) lay1.getTag();
                String open_name = open_list_productname.get(position1);
                String open_tradetype = open_list_tradetype.get(position1);
                String open_lotsize = open_list_lotsize.get(position1);
                String open_rate = open_list_rate.get(position1);
                String open_datetime = open_list_datetime.get(position1);
                String open_orderid = open_list_orderid.get(position1);
                String open_pandl = open_list_pandl.get(position1);
                String open_margin = open_list_margin.get(position1);
                String open_currentrate = open_list_currentrate.get(position1);
                String open_symbolid = open_list_symbolid.get(position1);
                // Each field travels as a string extra under a key with the c_ prefix, such as
                // c_orderid for the order id.
                Intent close_pop = new Intent(activity,
                        close_popup.class);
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

                // Returning false reports the long press as not handled.
                return false;
            }
        });

        // Same as the summary's long press, and it too reads lay1's tag, which always equals
        // lay2's after binding.
        lay2.setOnLongClickListener(new View.OnLongClickListener() {

            public boolean onLongClick(View v) {
                // Reads lay1's tag, which binding always sets to the same position as lay2's.
                Integer position1 = (Integer) lay1.getTag();
                String open_name = open_list_productname.get(position1);
                String open_tradetype = open_list_tradetype.get(position1);
                String open_lotsize = open_list_lotsize.get(position1);
                String open_rate = open_list_rate.get(position1);
                String open_datetime = open_list_datetime.get(position1);
                String open_orderid = open_list_orderid.get(position1);
                String open_pandl = open_list_pandl.get(position1);
                String open_margin = open_list_margin.get(position1);
                String open_currentrate = open_list_currentrate.get(position1);
                String open_symbolid = open_list_symbolid.get(position1);
                Intent close_pop = new Intent(activity,
                        close_popup.class);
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
        // Maps the trade-type code to a label followed by the lot size: code "1" with lot "0.5"
        // shows "Buy 0.5", "4" shows "Sell Limit 0.5". Any other code sets no text in this call.
        if (open_list_tradetype.get(position).equals("1")){
            tv_buy.setText("Buy "+open_list_lotsize.get(position));

        }
        else if (open_list_tradetype.get(position).equals("2")){
            tv_buy.setText("Sell "+open_list_lotsize.get(position));

        }
        else  if (open_list_tradetype.get(position).equals("3")){
            tv_buy.setText("Buy Limit "+open_list_lotsize.get(position));

        }
        else  if (open_list_tradetype.get(position).equals("4")){
            tv_buy.setText("Sell Limit "+open_list_lotsize.get(position));
        }
        // Profit above zero is drawn blue, below zero and exactly zero are both drawn red; for
        // example "12.5" gives blue, "-3" and "0" give red. A value Float.parseFloat cannot read
        // throws NumberFormatException and stops the bind.
        if(Float.parseFloat(open_list_pandl.get(position))>0){
            tv_pandl.setTextColor(Color.parseColor("#4647cf"));
        }
        else if(Float.parseFloat(open_list_pandl.get(position))<0){
            tv_pandl.setTextColor(Color.parseColor("#FF0000"));
        }
        else if(Float.parseFloat(open_list_pandl.get(position))==0){
            tv_pandl.setTextColor(Color.parseColor("#FF0000"));
        }
        tv_name.setText(open_list_productname.get(position));
        tv_pandl.setText(open_list_pandl.get(position));
        // Shows the entry rate and the current rate joined by an arrow, for example "1.1000  ->
        // 1.1050".
        tv_rates.setText(open_list_rate.get(position)+"  ->  "+open_list_currentrate.get(position));
        tv_date.setText(open_list_datetime.get(position));
        // Prefixes the order id, so "8841" is shown as "Deal No: 8841".
        tv_orderid.setText("Deal No: "+open_list_orderid.get(position));
        return vi;
    }

}
