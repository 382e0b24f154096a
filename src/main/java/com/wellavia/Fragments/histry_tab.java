/*
 * Shows an account's trade history for a date range in a list, with totals for profit, deposits
 * and withdrawals. Two date fields start at today's date and can be changed through a date picker
 * dialog, which writes back through static fields. A background SOAP call sends the stored login
 * ID and both dates, and on the UI thread the returned records are split into closed and other
 * lists. The Close and Delete buttons choose which list the adapter shows, and each one refetches
 * the data. The shared state is a set of static fields (dates, picker target, TextViews) that ties
 * the picker, the search click and the task together.
 */
package com.wellavia.Fragments;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.DialogFragment;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Color;
import android.graphics.Typeface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.StrictMode;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellavia.Adapter.trade_history_list_adapter;
import com.wellavia.R;
import com.wellavia.Utils;
import com.wellavia.constants;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class histry_tab extends Fragment
{


    /**
     * These start as placeholder text, and onCreateView replaces them with today's date.
     * history_synch.doInBackground reads them as the from/to arguments, so they must be set before
     * each execute.
     */
    static String st_date="Start Date";
    static String en_date="End Date";
    /**
     * These are static so that the static populateSetDate, reached from the picker dialog, can
     * write into them. Each onCreateView points them at the views of the newest layout.
     */
    static TextView s_date,s_date_p;
    static TextView e_date,e_date_P;
    /**
     * Sets which field the next picked date goes to: 1 is the start field, 2 is the end field. At
     * 0, populateSetDate only stores str_date.
     */
    static int bit_date=0;

    /**
     * Holds the last date from the picker, formatted as year/month/day without zero padding.
     */
    static String str_date;

    /**
     * The _d views show the totals. The _s views are labels, and a total of zero takes its label's
     * text colour.
     */
    TextView tv_deposit_s,tv_deposit_d,tv_withdrawal_s,tv_withdrawal_d,tv_profit_s,tv_profit_d;

    trade_history_list_adapter his_adapter;
    Button btn_search;

    /**
     * Rebuilt on every sync: history_list holds records whose IsClose is "true", and history_list1
     * holds all the others.
     */
    ArrayList<HashMap<String,String>> history_list;
    ArrayList<HashMap<String,String>> history_list1;

    Context context;

    ListView list_history;

    private static histry_tab ins;

    Button btn_close,btn_delete;

    // 0 lists closed records, 1 lists the remaining records
    int adapt=0;

    /**
     * A typeface loaded from the calibri.ttf asset, used only on the six summary TextViews.
     */
    Typeface type;Utils utils;

    /**
     * Each record's fields are copied into row maps under these keys. Each key's value equals the
     * SOAP property name it is read from.
     */
    public static final String KEY_CLOSEORDERID="CloseOrderID";
    public static final String KEY_DEALNO="DealNo";
    public static final String KEY_LOGINID="LoginID";
    public static final String KEY_USERNAME="UserName";
    public static final String KEY_SYMBOLID="SymbolID";
    public static final String KEY_SYMBOLNAME="SymbolName";
    public static final String KEY_RATE="Rate";
    public static final String KEY_IP="IP";
    public static final String KEY_MAC="Mac";
    public static final String KEY_VOLUME="Volume";
    public static final String KEY_OPENTRADEDATETIME="OpenTradeDateTime";
    public static final String KEY_SYMBOLDISPLAYRATETYPE="SymbolDisplayRateType";
    public static final String KEY_TRADETYPE="TradeType";
    public static final String KEY_TRADEFORM="TradeFrom";
    public static final String KEY_CLOSEDATETIME="CloseDateTime";
    public static final String KEY_CLOSEPRICE="ClosePrice";
    public static final String KEY_P_L="P_L";
    public static final String KEY_COMMENT="Comment";
    public static final String KEY_MARGIN="Margin";

    /**
     * Running totals summed from P_L. They are reset to zero at the start of every onPostExecute.
     */
    float f_profit=0,f_withdrawal=0,f_deposit=0;



    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View rootView = inflater.inflate(R.layout.histry_tab, container, false);

        // permitAll lifts every StrictMode check for the calling (main) thread, so disk or network
        // work on that thread is not flagged.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
                .permitAll().build();
        StrictMode.setThreadPolicy(policy);

        // The task reuses this context for connectivity checks and toasts. Utils is built from it
        // to read the stored login ID.
        context=getActivity();
        utils=new Utils(context);

        ins=this;

        type= Typeface.createFromAsset(getActivity().getAssets(),
                "calibri.ttf");

        s_date = (TextView)rootView.findViewById(R.id.s_date);
        s_date_p = (TextView) rootView.findViewById(R.id.s_date_P);

        e_date = (TextView) rootView.findViewById(R.id.e_date);
        e_date_P = (TextView) rootView.findViewById(R.id.e_date_P);

        btn_search = (Button)rootView.findViewById(R.id.search);

        list_history = (ListView)rootView.findViewById(R.id.list_history);

        tv_deposit_s = (TextView)rootView.findViewById(R.id.deposite_s);
        tv_deposit_d = (TextView)rootView.findViewById(R.id.deposite_d);

        tv_withdrawal_s = (TextView)rootView.findViewById(R.id.withdrawal_s);
        tv_withdrawal_d = (TextView)rootView.findViewById(R.id.withdrawal_d);

        tv_profit_s = (TextView)rootView.findViewById(R.id.profit_s);
        tv_profit_d = (TextView)rootView.findViewById(R.id.profit_d);

        btn_close=(Button)rootView.findViewById(R.id.but_close);
        btn_delete=(Button)rootView.findViewById(R.id.but_delete);



        tv_deposit_s.setTypeface(type);
        tv_deposit_d.setTypeface(type);

        tv_withdrawal_s.setTypeface(type);
        tv_withdrawal_d.setTypeface(type);

        tv_profit_s.setTypeface(type);
        tv_profit_d.setTypeface(type);

        // Both fields start at today's date in zero-padded yyyy/MM/dd form. Copying them into
        // st_date/en_date makes the first sync ask for today only.
        SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy/MM/dd");
        String date=sdf1.format(new Date());

        s_date_p.setText(date);
        e_date_P.setText(date);

        st_date=s_date_p.getText().toString();
        en_date=e_date_P.getText().toString();


        // The first load runs only when online. If offline, the list stays empty and no toast is
        // shown.
        if(isOnline(context))
        {
            new history_synch().execute();
        }

        btn_search.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {

        // The dates are read again at click time, so a date picked after the last sync is used.
        st_date=s_date_p.getText().toString();
                en_date=e_date_P.getText().toString();


        // A field still holding its placeholder text stops the search with an alert, and the
        // dismiss button does nothing further.
        if(st_date.equals("Start Date") || s_date.equals(""))
        {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Date")
                    .setMessage("Please Select Start Date First.")
                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)
                    .show();
        }
        else if(en_date.equals("End Date") || en_date.equals(""))
        {
            new AlertDialog.Builder(getActivity())
                    .setTitle("Date")
                    .setMessage("Please Select End Date First.")
                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which)
                        {

                        }
                    })
                    .setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false)
                    .show();


        }
        else if(isOnline(context))
        {
            new history_synch().execute();
        }
        else
        {
            Toast.makeText(getActivity(),"Please Check Your Internet Connection.....",Toast.LENGTH_SHORT).show();

        }
            }
        });


        s_date_p.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // bit_date must be set before the dialog opens, because populateSetDate reads it
                // only once a date is chosen.
                bit_date=1;

                selectDate(v);
            }
        });

        e_date_P.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 2 sends the picked date to the end field.
                bit_date=2;

                selectDate(v);
            }
        });


        // The Close tab starts highlighted, matching adapt's initial 0.
        btn_close.setBackgroundColor(Color.parseColor("#C3C3C3"));

        btn_close.setOnClickListener(new View.OnClickListener()
        {

            @Override
            public void onClick(View v)
            {
                // adapt is set before execute because onPostExecute reads it to pick the list. The
                // data is fetched again rather than reusing the lists already built, and the
                // online check is left to the task.
                adapt=0;
                new history_synch().execute();

                btn_close.setBackgroundColor(Color.parseColor("#C3C3C3"));
                btn_delete.setBackgroundColor(Color.parseColor("#ebebeb"));
            }
        });

        btn_delete.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // 1 makes the next onPostExecute bind history_list1.
                adapt=1;

                new history_synch().execute();


                btn_close.setBackgroundColor(Color.parseColor("#ebebeb"));
                btn_delete.setBackgroundColor(Color.parseColor("#C3C3C3"));

            }
        });

        return rootView;
    }

    public void selectDate(View view)
    {
        // The chosen date comes back through SelectDateFragment.onDateSet into populateSetDate.
        DialogFragment newFragment = new SelectDateFragment();
        newFragment.show(getFragmentManager(), "DatePicker");
    }

    /**
     * Only updates the visible text. st_date and en_date take the new value on the next Search
     * click. For example, month 3 and day 7 give "/3/7" at the end, while the initial text is
     * zero-padded as "/03/07", and the server receives whichever form the field holds.
     */
    public static void populateSetDate(int year, int month, int day)
    {

        str_date=year+"/"+month+"/"+day;

        if(bit_date==1)
        {
            s_date_p.setText(str_date);

        }
        else if(bit_date==2)
        {
            e_date_P.setText(str_date);
        }

    }

    /**
     * Returns true only when an active network exists and is both available and connected. The
     * result is also stored in C_Liverate's static fields. If an exception occurs, the last value
     * stored in C_Liverate.connected is returned instead.
     */
    public static boolean isOnline(Context con)
    {

        boolean connected;
        try
        {
            C_Liverate.connectivityManager = (ConnectivityManager) con
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = C_Liverate.connectivityManager.getActiveNetworkInfo();
            if (netInfo != null && netInfo.isAvailable() && netInfo.isConnected()) {
                C_Liverate.connected = true;
            } else {
                C_Liverate.connected = false;
            }
            connected = C_Liverate.connected;
        }
        catch (Exception e)

        {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
            // The previous stored state is used, so a failed check repeats the last known answer.
            connected = C_Liverate.connected;
        }
        return connected;
    }

    /**
     * As a public static nested class it has the implicit no-argument constructor the framework
     * needs to recreate the dialog fragment.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener
    {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState)
        {
            // Use the current date as the default date in the picker
            final Calendar c = Calendar.getInstance();
            int yy = c.get(Calendar.YEAR);
            int mm = c.get(Calendar.MONTH);
            int dd = c.get(Calendar.DAY_OF_MONTH);

            // Create a new instance of DatePickerDialog and return it
            return new DatePickerDialog(getActivity(), this, yy, mm, dd);


        }

        public void onDateSet(DatePicker view, int yy, int mm, int dd)
        {
            // DatePicker months are 0-based, so +1 turns January's 0 into 1 before formatting.
            histry_tab.populateSetDate(yy, mm+1, dd);


        }
    }

    /**
     * This field shadows the fragment's history_list, so onPostExecute fills the task's own list.
     * history_list1 is the fragment's field.
     */
    public class history_synch extends AsyncTask<String, String, String>
    {
        /**
         * Stays null when the call fails or the device is offline, and onPostExecute then treats
         * it as no data.
         */
        SoapObject response;
        ArrayList<HashMap<String,String>> history_list;

        @Override
        protected void onPreExecute()
        {
            super.onPreExecute();
        }




        @Override
        protected String doInBackground(String... params)
        {

            if(isOnline(context))
            {
                SoapObject request = new SoapObject("http://tempuri.org/","GetAccountHistoryDetailbyLoginID");

                // Because of the "" + concatenation, a null value is sent as the text "null".
                request.addProperty("StrLoginID",""+utils.getPrefrence(constants.USER_LOGINID));
                request.addProperty("StrFromDate",""+st_date);
                request.addProperty("StrToDate",""+en_date);

                SoapSerializationEnvelope en=new SoapSerializationEnvelope(SoapEnvelope.VER11);
                en.setOutputSoapObject(request);
                // dotNet makes ksoap2 serialize the request in the form .NET SOAP services expect.
                en.dotNet=true;

                HttpTransportSE htse=new HttpTransportSE(constants.url_service);

                try
                {
                    // A blocking call, run here off the UI thread. On IOException or
                    // XmlPullParserException, response stays null and the current display is kept.
                    htse.call("http://tempuri.org/GetAccountHistoryDetailbyLoginID", en);
                    response=(SoapObject)en.getResponse();
                    Log.d("login response", response.toString());
                }
                catch(IOException | XmlPullParserException e)
                {

                }
            }

            // The constant result is only passed on to super.onPostExecute.
            return "1";
        }



        @Override
        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);

            // Connectivity is checked again on the UI thread. If the connection dropped after the
            // call, the fetched data is dropped and a toast is shown.
            if(isOnline(context))
                {

                    f_profit=0;
                    f_deposit=0;
                    f_withdrawal=0;

                    history_list=new ArrayList<HashMap<String, String>>();
                    history_list1=new ArrayList<HashMap<String, String>>();

                    HashMap<String, String> map;
                    SoapObject dataSet= response!=null ? (SoapObject) response.getProperty("NewDataSet") : null;

                    // A missing NewDataSet (a failed call) skips everything below, so the list
                    // adapter, totals and colours keep their previous values. An empty one lists no
                    // records and shows zero totals.
                    if(dataSet!=null)
                    {
                        // Clearing the adapter first means an empty NewDataSet leaves the list
                        // empty rather than showing old rows.
                        list_history.setAdapter(null);

                        for (int i = 0; i <dataSet.getPropertyCount(); i++)
                        {
                            map = new HashMap<String, String>();

                            Object item=dataSet.getProperty(i);

                            // Properties that are not SoapObjects are skipped and add nothing to
                            // the lists or totals.
                            if (item instanceof SoapObject)
                            {
                                SoapObject record = (SoapObject) item;

                                // Only the exact text "true" counts as closed. Any other value,
                                // including another case, goes to history_list1.
                                if(record.getProperty("IsClose").toString().equals("true"))
                                {
                                    map.put(KEY_CLOSEORDERID, record.getProperty("CloseOrderID").toString());
                                    map.put(KEY_DEALNO, record.getProperty("DealNo").toString());
                                    map.put(KEY_LOGINID, record.getProperty("LoginID").toString());
                                    map.put(KEY_USERNAME, record.getProperty("UserName").toString());
                                    map.put(KEY_SYMBOLID, record.getProperty("SymbolID").toString());
                                    map.put(KEY_SYMBOLNAME, record.getProperty("SymbolName").toString());
                                    map.put(KEY_RATE, record.getProperty("Rate").toString());
                                    map.put(KEY_IP, record.getProperty("IP").toString());
                                    map.put(KEY_MAC, record.getProperty("Mac").toString());
                                    map.put(KEY_VOLUME, record.getProperty("Volume").toString());
                                    map.put(KEY_OPENTRADEDATETIME, record.getProperty("OpenTradeDateTime").toString());
                                    map.put(KEY_SYMBOLDISPLAYRATETYPE, record.getProperty("SymbolDisplayRateType").toString());
                                    map.put(KEY_TRADETYPE, record.getProperty("TradeType").toString());
                                    map.put(KEY_TRADEFORM, record.getProperty("TradeFrom").toString());
                                    map.put(KEY_CLOSEDATETIME, record.getProperty("CloseDateTime").toString());
                                    map.put(KEY_CLOSEPRICE, record.getProperty("ClosePrice").toString());
                                    map.put(KEY_P_L, record.getProperty("P_L").toString());
                                    map.put(KEY_COMMENT, record.getProperty("Comment").toString());
                                    map.put(KEY_MARGIN, record.getProperty("Margin").toString());

                                    history_list.add(map);

                                }
                                else
                                {

                                    map.put(KEY_CLOSEORDERID, record.getProperty("CloseOrderID").toString());
                                    map.put(KEY_DEALNO, record.getProperty("DealNo").toString());
                                    map.put(KEY_LOGINID, record.getProperty("LoginID").toString());
                                    map.put(KEY_USERNAME, record.getProperty("UserName").toString());
                                    map.put(KEY_SYMBOLID, record.getProperty("SymbolID").toString());
                                    map.put(KEY_SYMBOLNAME, record.getProperty("SymbolName").toString());
                                    map.put(KEY_RATE, record.getProperty("Rate").toString());
                                    map.put(KEY_IP, record.getProperty("IP").toString());
                                    map.put(KEY_MAC, record.getProperty("Mac").toString());
                                    map.put(KEY_VOLUME, record.getProperty("Volume").toString());
                                    map.put(KEY_OPENTRADEDATETIME, record.getProperty("OpenTradeDateTime").toString());
                                    map.put(KEY_SYMBOLDISPLAYRATETYPE, record.getProperty("SymbolDisplayRateType").toString());
                                    map.put(KEY_TRADETYPE, record.getProperty("TradeType").toString());
                                    map.put(KEY_TRADEFORM, record.getProperty("TradeFrom").toString());
                                    map.put(KEY_CLOSEDATETIME, record.getProperty("CloseDateTime").toString());
                                    map.put(KEY_CLOSEPRICE, record.getProperty("ClosePrice").toString());
                                    map.put(KEY_P_L, record.getProperty("P_L").toString());
                                    map.put(KEY_COMMENT, record.getProperty("Comment").toString());
                                    map.put(KEY_MARGIN, record.getProperty("Margin").toString());

                                    history_list1.add(map);
                                }

                                // The totals add up every record, whatever its IsClose value. Only
                                // the four listed types count as profit, and types that match none
                                // of the branches add nothing. For example, Buy "12.5", Sell "-20"
                                // and Deposit "100" give a profit of -7.5, shown red, and a
                                // deposit of 100.0, shown blue. A P_L that is not a number throws
                                // NumberFormatException out of onPostExecute.
                                if(record.getProperty("TradeType").toString().equals("Buy")||record.getProperty("TradeType").toString().equals("Sell")||record.getProperty("TradeType").toString().equals("Buy Limit")||record.getProperty("TradeType").toString().equals("Sell Limit"))
                                {
                                    f_profit=f_profit+Float.parseFloat(record.getProperty("P_L").toString());
                                }
                                else if(record.getProperty("TradeType").toString().equals("Deposit"))
                                {
                                    f_deposit=f_deposit+Float.parseFloat(record.getProperty("P_L").toString());
                                }
                                else if(record.getProperty("TradeType").toString().equals("Withderawl"))
                                {
                                    f_withdrawal=f_withdrawal+Float.parseFloat(record.getProperty("P_L").toString());
                                }


                                // When the fragment is detached no adapter is set, but the totals
                                // are still summed. The adapter is rebuilt after each record, so
                                // after the last one it covers the full chosen list.
                                if(getActivity()!=null)
                                {
                                    if(adapt==0)
                                    {
                                        his_adapter=new trade_history_list_adapter(getActivity(),history_list);
                                        list_history.setAdapter(his_adapter);
                                    }
                                    else if(adapt==1)
                                    {
                                        his_adapter=new trade_history_list_adapter(getActivity(),history_list1);
                                        list_history.setAdapter(his_adapter);
                                    }
                                }
                            }
                        }
                        // Positive totals are blue, negative ones red, and zero the label colour.
                        if(f_profit>0)
                        {
                            // Positive totals use this blue.
                            tv_profit_d.setTextColor(Color.parseColor("#4647cf"));
                        }
                        else if(f_profit<0)
                        {
                            tv_profit_d.setTextColor(Color.parseColor("#FF0000"));
                        }
                        else
                        {
                            tv_profit_d.setTextColor(tv_profit_s.getCurrentTextColor());
                        }

                        if(f_deposit>0)
                        {
                            tv_deposit_d.setTextColor(Color.parseColor("#4647cf"));
                        }
                        else if(f_deposit<0)
                        {
                            tv_deposit_d.setTextColor(Color.parseColor("#FF0000"));
                        }
                        else
                        {
                            tv_deposit_d.setTextColor(tv_deposit_s.getCurrentTextColor());
                        }
                        if(f_withdrawal>0)
                        {
                            tv_withdrawal_d.setTextColor(Color.parseColor("#4647cf"));
                        }
                        else if(f_withdrawal<0)
                        {
                            tv_withdrawal_d.setTextColor(Color.parseColor("#FF0000"));
                        }
                        else
                        {
                            tv_withdrawal_d.setTextColor(tv_withdrawal_s.getCurrentTextColor());
                        }

                        // Float.toString gives plain values such as 100.0 or -7.5, with no
                        // rounding or currency formatting.
                        tv_withdrawal_d.setText(Float.toString(f_withdrawal));
                        tv_deposit_d.setText(Float.toString(f_deposit));
                        tv_profit_d.setText(Float.toString(f_profit));
                    }
                }

                else
                {
                    // context, unlike getActivity(), is still there once the fragment is detached
                    Toast.makeText(context,"please check your internet connection......",Toast.LENGTH_SHORT).show();
                }
        }

    }
}
