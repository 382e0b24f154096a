/*
 * Lists symbols by name, each with an add button; a tap passes that row's id to the hosting
 * tr_symbol activity's add method, then drops the row's id and name from the adapter's lists and
 * redraws. The hosting activity must be a tr_symbol, since the click handler casts it. refill
 * replaces the lists' contents in place.
 */
package com.wellavia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.wellavia.R;
import com.wellavia.terminal.tr_symbol;

import java.util.ArrayList;

public class tr_SymbolAdapter extends BaseAdapter {
    private Activity activity;
    private LayoutInflater inflater = null;
    private ArrayList<String> name_a, subname_a,id_a;
    Typeface type;

    public tr_SymbolAdapter(Activity a, ArrayList<String> nm,ArrayList<String> id,ArrayList<String> sub) {
        activity = a;
        this.name_a = nm;
        this.id_a = id;
        this.subname_a = sub;
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        type = Typeface.createFromAsset(activity.getAssets(), "calibri.ttf");
    }

    /**
     * Clears and refills the three held lists in place, then notifies the view to rebind.
     */
    public void refill(ArrayList<String> nm, ArrayList<String> id, ArrayList<String> sub) {
        name_a.clear();
        id_a.clear();
        subname_a.clear();
        name_a.addAll(nm);
        id_a.addAll(id);
        subname_a.addAll(sub);
        notifyDataSetChanged();
    }

    /**
     * Row count follows the id list; names must be at least as many.
     */
    public int getCount() {
        return id_a.size();
    }

    public Object getItem(int position) {
        return position;
    }

    public long getItemId(int position) {
        return position;
    }

    public View getView(final int position, View convertView, ViewGroup parent) {
        if (convertView == null) {
            convertView = inflater.inflate(R.layout.tr_symbolfls, null);
        }
        TextView name;
        name = (TextView)convertView.findViewById(R.id.list_symbol_txtName);
        name.setTypeface(type);

        String fname = name_a.get(position);
        ImageView add=(ImageView)convertView.findViewById(R.id.img_add);
        add.setTag(position);
        // Calls add before removing, so id_a.get(position) still reads this row's id.
        add.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                ((tr_symbol) activity).add(id_a.get(position));
                // The tag holds the position set during binding, equal to the captured position.
                Integer position1 = (Integer) v.getTag();
                // remove by index, not by value
                id_a.remove(position1.intValue());
                name_a.remove(position1.intValue());
                notifyDataSetChanged();
            }
        });

        name.setText(fname);
        return convertView;
    }

}
