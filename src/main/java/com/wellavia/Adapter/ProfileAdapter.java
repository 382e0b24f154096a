/*
 * Shows one row per symbol with its name, minimum, maximum and maximum step, taken from four
 * parallel string lists that share an index. The lists are held by reference. refill clears and
 * reloads them in place and then notifies the view. getView binds the four values, applies one
 * font loaded once in the constructor, and tints odd rows.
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

public class ProfileAdapter extends BaseAdapter  {
    private Activity activity;
   
	private ArrayList<String> symbol_name;
	private ArrayList<String> symbol_minimum;
	private ArrayList<String> symbol_maximum;
	private ArrayList<String> symbol_maxstep;
	/**
	 * Loaded once from the app's assets and shared by every row, so binding a row never reads the
	 * font file again.
	 */
	Typeface type;
    private LayoutInflater inflater=null;
    public ProfileAdapter(Activity a, ArrayList<String> name, ArrayList<String> minimum, ArrayList<String> maximum, ArrayList<String> maxstep) {
    
        activity = a;
        this.symbol_name = name;
        this.symbol_minimum = minimum;
        this.symbol_maximum= maximum;
        this.symbol_maxstep= maxstep;
      
        inflater=(LayoutInflater)activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    	  type = Typeface.createFromAsset(activity.getAssets(), "calibri.ttf");
    }
    /**
     * All four lists must be refilled together, because getCount follows the name list and getView
     * indexes the other three at the same position.
     */
    public void refill(ArrayList<String> name, ArrayList<String> minimum, ArrayList<String> maximum, ArrayList<String> maxstep){
    	 this.symbol_name.clear();
    	 this.symbol_minimum.clear();
         this.symbol_maximum.clear();
         this.symbol_maxstep.clear();
         
         this.symbol_name.addAll(name);
         this.symbol_minimum.addAll(minimum);
         this.symbol_maximum.addAll(maximum);
         this.symbol_maxstep.addAll(maxstep);
         notifyDataSetChanged();
    }
    
    public int getCount() {
        // Row count is the name list's size, so a shorter min, max or step list makes getView
        // throw for the last rows.
        return symbol_name.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }
    
    public View getView(final int position, View convertView, ViewGroup parent) {
        View v=convertView;
        // A recycled view is filled again below, so every field and the background are set on each
        // call, including the even-row branch.
        if(convertView==null)
            v = inflater.inflate(R.layout.row_profile, null);

        TextView tv_symbol_name =  (TextView)v.findViewById(R.id.list_header1);
        TextView tv_symbol_min =  (TextView)v.findViewById(R.id.list_header2);
        TextView tv_symbol_max =  (TextView)v.findViewById(R.id.list_header3);
        TextView tv_symbol_max_step =  (TextView)v.findViewById(R.id.list_header4);
        LinearLayout lay_main = (LinearLayout)v.findViewById(R.id.lay_main);
        tv_symbol_name.setText(symbol_name.get(position));
        tv_symbol_min.setText(symbol_minimum.get(position));
        tv_symbol_max.setText(symbol_maximum.get(position));
        tv_symbol_max_step.setText(symbol_maxstep.get(position));
        tv_symbol_name.setTypeface(type);
        tv_symbol_min.setTypeface(type);
        tv_symbol_max.setTypeface(type);
        tv_symbol_max_step.setTypeface(type);
        // Only odd positions get the tint. Even positions get the layout's own background, none.
        if(position % 2 != 0){
        	lay_main.setBackgroundColor(Color.parseColor("#f2f2fc"));
        } else {
        	lay_main.setBackgroundColor(Color.TRANSPARENT);
        }
       
        return v;
    }

	
 
   
}
