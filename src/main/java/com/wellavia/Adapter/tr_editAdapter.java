/*
 * Shows a list of names as rows, each with a checkbox that adds or removes that row's position and
 * id in two static selection collections on tr_edit_activity. The adapter holds four lists indexed
 * in parallel by row position; getCount follows the name list, so the id list must be at least as
 * long. refill swaps in new contents in place and redraws. getView binds each new or recycled row
 * to the current selection state and gives even rows a background.
 */
package com.wellavia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.wellavia.R;
import com.wellavia.terminal.tr_edit_activity;

import java.util.ArrayList;

public class tr_editAdapter extends BaseAdapter {
Typeface type;
	
	private Activity activity;
	private LayoutInflater inflater=null;
	private ArrayList<String> id_a,name_a,orderid_a,subname_a;
	/**
	 * The four lists are kept by reference, not copied, so refill later empties and refills the
	 * caller's own lists.
	 */
	public tr_editAdapter(Activity a,ArrayList<String>id,ArrayList<String> name,
			ArrayList<String> orderid,ArrayList<String> subname){
		activity=a;
		id_a=id;
		name_a=name;
		orderid_a=orderid;
		subname_a=subname;
		inflater = (LayoutInflater)activity.
				getSystemService (Context.LAYOUT_INFLATER_SERVICE);
		
		type = Typeface.createFromAsset(activity.getAssets(),"calibri.ttf");
		
	}

	/**
	 * The lists passed in must be other objects than the ones the adapter holds, because those are
	 * cleared before the copy; passing the same list would leave it empty.
	 */
	public void refill(ArrayList<String> id,
			ArrayList<String> name,ArrayList<String> orderid,ArrayList<String> subname){
		id_a.clear();
		name_a.clear();
		orderid_a.clear();
		subname_a.clear();
		
		id_a.addAll(id);
		name_a.addAll(name);
		orderid_a.addAll(orderid);
		subname_a.addAll(subname);
		notifyDataSetChanged();
	}
	@Override
	public int getCount() {
		return name_a.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the position itself, not row data; callers read the parallel lists by that
		// index.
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
			vi = inflater.inflate(R.layout.tr_editrow, null);
		}
		TextView name = (TextView)vi.findViewById(R.id.list_symbol_txtName);
		name.setTypeface(type);
		
		RelativeLayout ll1 = (RelativeLayout)vi.findViewById(R.id.mainlay_tbl1);
		CheckBox checkBox1 = (CheckBox)vi.findViewById(R.id.checkBox1);		
		// The listener reads the row back from this tag, so it always acts on the row last bound
		// to this view.
		checkBox1.setTag(position);
		
		String fname = name_a.get(position);
		
		// A recycled box shows whether this row is selected; the old listener is taken off first,
		// so setting the box doesn't change the selection lists.
		checkBox1.setOnCheckedChangeListener(null);
		checkBox1.setChecked(tr_edit_activity.p_list_d.contains(String.valueOf(position)));
		checkBox1.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
			
			@Override
		public void onCheckedChanged(CompoundButton buttonView,
				boolean isChecked) {
				if(isChecked){
					Integer p = (Integer) buttonView.getTag();
					// Checking row 3 adds "3" to the position list and id_a.get(3) to the id list;
					// unchecking removes one matching entry from each.
					tr_edit_activity.p_list_d.add(p.toString());
					tr_edit_activity.id_list_d.add(id_a.get(p));
				}				
				else{
					Integer p = (Integer) buttonView.getTag();
					tr_edit_activity.p_list_d.remove(p.toString());
					tr_edit_activity.id_list_d.remove(id_a.get(p));
				}
			
			}		
		});
		name.setText(fname);
		
		// Only even rows get the rates background. Odd rows get the layout's own, none.
		if(position%2==0){
			ll1.setBackgroundResource(R.drawable.rates); 
   	} else {
			ll1.setBackgroundResource(0);
		}
		return vi;
	}

}
