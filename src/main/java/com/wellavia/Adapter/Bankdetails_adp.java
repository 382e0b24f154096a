/*
 * Fills an AdapterView, such as a ListView, with one row per bank account, drawn from five
 * parallel string lists passed in by the caller. getCount takes the row count from the
 * account-name list alone, so the other four lists must be at least as long or getView throws
 * IndexOutOfBoundsException. getView reuses a recycled row when it gets one, and otherwise
 * inflates R.layout.bankrow. It then writes the entry at the same index from each list into the
 * row's text fields, showing the bank name twice: once as the row title and once as a detail
 * field.
 */
package com.wellavia.Adapter;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.wellavia.R;

import java.util.ArrayList;

public class Bankdetails_adp extends BaseAdapter
{

	private Activity activity;

	/**
	 * Parallel lists where index i of each describes the same account; only references are stored,
	 * so later changes the caller makes to these lists appear once the list is redrawn.
	 */
	private ArrayList<String> AccountName,BankName,AccountNo,Ifsc,BranceName;
	private LayoutInflater inflater = null;
	public Bankdetails_adp(Activity a, ArrayList<String> acname, ArrayList<String> bankname, ArrayList<String> acno,
			ArrayList<String> ifsc, ArrayList<String> branch) {
		activity = a;
		AccountName = acname;
		BankName = bankname;
		AccountNo = acno;
		Ifsc = ifsc;
		BranceName = branch;
		inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
	}
	@Override
	public int getCount() 
	{
		return AccountName.size();
	}
	@Override
	public Object getItem(int position) 
	{
		// Returns the index itself, boxed as an Integer, not any account data.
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
		// A recycled row already holds the bankrow layout, so only a null convertView needs
		// inflating; all six text fields are overwritten below, so no values from the row's
		// previous position remain.
		if(convertView==null)
		{
			convertView = inflater.inflate(R.layout.bankrow, null);
		}
		LinearLayout lay_header =(LinearLayout)convertView.findViewById(R.id.lay_header);
		TextView title_bank =(TextView)convertView.findViewById(R.id.title_axis);
		TextView tv_axis_acname =(TextView)convertView.findViewById(R.id.axis_acname_d);
		TextView tv_axis_bankname =(TextView)convertView.findViewById(R.id.axis_bankname_d);
		TextView tv_axis_acno =(TextView)convertView.findViewById(R.id.axis_acno_d);
		TextView tv_axis_ifsc =(TextView)convertView.findViewById(R.id.axis_ifsc_d);
		TextView tv_axis_branchname =(TextView)convertView.findViewById(R.id.axis_branchname_d);

		tv_axis_acname.setText(AccountName.get(position));
		title_bank.setText(BankName.get(position));
		tv_axis_bankname.setText(BankName.get(position));
		tv_axis_acno.setText(AccountNo.get(position));
		tv_axis_ifsc.setText(Ifsc.get(position));
		tv_axis_branchname.setText(BranceName.get(position));
		return convertView;
	}


}
