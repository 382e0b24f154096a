/*
 * Shows an account summary (balance, margin total, P&L total, free margin) and one of three order
 * lists, all read from local SQLite databases and refreshed on a repeating timer. onCreateView
 * binds the views and the three tab buttons, then updateUI starts a Handler loop that launches a
 * Load_data task every 900 ms. Each task reads the balance from the login database and the order
 * rows from the symbol database into its own per-column lists, and sums margin and P&L. It posts
 * the summary labels to the UI thread, then in onPostExecute creates or refills the list adapter
 * picked by the shared adapt field. Tab clicks only change adapt and clear the list's adapter, so
 * the next pass builds an adapter of the matching type; Load_trade does the same work in one
 * synchronous method.
 */
package com.wellavia.Fragments;

import android.app.Fragment;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.wellavia.Adapter.limit_adapter;
import com.wellavia.Adapter.position_adapter;
import com.wellavia.Adapter.request_adapter;
import com.wellavia.R;

import java.util.ArrayList;

/**
 * Extends the framework android.app.Fragment, so getActivity() returns null while the fragment is
 * detached; the loading code checks it before opening databases.
 */
public class trade_tab extends Fragment {

    /**
     * Labels that show the computed values; their text colour follows the sign of each value.
     */
    TextView tv_balance,tv_margin,tv_freemargin,tv_pandl;
    Button btn_position,btn_limit,btn_request;
    Typeface type;
    ListView lv_open_order;

    /**
     * Caption labels; the code only sets their font.
     */
    TextView bal,margin,pl,freemargin;
    /**
     * Last Balance value read from the login table, shared by Load_trade and every Load_data pass.
     * It stays as text for display and is parsed for the free-margin sum and the colour. If the
     * login table has no rows, it keeps the value from the previous pass, which is null on the
     * first pass.
     */
    String login_balance;
    /**
     * Selected tab: 0 for the position list, 1 for the limit list, 2 for the request list. The
     * button handlers set it on the UI thread, and the refresh code reads it when it fills the
     * list. Any other value leaves the list untouched.
     */
    int adapt=0;

    /**
     * Hold the adapter last created for each tab. The refresh code decides between creating and
     * refilling from lv_open_order.getAdapter(), not from these fields.
     */
    position_adapter open_trade_adapter;
    limit_adapter close_trade_adapter;
    request_adapter req_trade_adapter;

    /**
     * Column lists filled by Load_trade, one list per database column. Index i of every list in a
     * group belongs to the same row, which is why the adapters take them as parallel lists.
     * panding_list_exchange is declared in this first group but is filled from the pending rows.
     */
    ArrayList<String> open_list_productname,open_list_tradetype,open_list_lotsize,open_list_rate,open_list_datetime,open_list_orderid,
            open_list_pandl,open_list_margin,open_list_currentrate,open_list_symbolid,panding_list_exchange;

    ArrayList<String> req_list_productname,req_list_tradetype,req_list_lotsize,req_list_rate,req_list_datetime,req_list_orderid,
            req_list_pandl,req_list_margin,req_list_currentrate,req_list_symbolid;

    ArrayList<String> panding_list_productname,panding_list_tradetype,panding_list_lotsize,panding_list_rate,panding_list_datetime,panding_list_orderid,
            panding_list_pandl,panding_list_margin,panding_list_currentrate,panding_list_symbolid;

    /**
     * Handles opened and closed inside a single pass; no pass leaves either one open on success.
     */
    SQLiteDatabase db_login;
    SQLiteDatabase db_symboldetail;


    /**
     * The refresh loop: runnable reposts itself through handler, and onDestroy removes it.
     */
    private Handler handler;
    private Runnable runnable;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        // attachToRoot is false because the fragment framework attaches the returned view to the
        // container itself.
        View rootView = inflater.inflate(R.layout.trade_tab, container, false);

        // One Typeface loaded from the app's assets is shared by every label and button below.
        type = Typeface.createFromAsset(getActivity().getAssets(), "calibri.ttf");

        lv_open_order = (ListView)rootView.findViewById(R.id.listView1);
        tv_balance = (TextView)rootView.findViewById(R.id.textView2);
        tv_margin = (TextView)rootView.findViewById(R.id.textView4);
        tv_freemargin = (TextView)rootView.findViewById(R.id.textView6);
        tv_pandl = (TextView)rootView.findViewById(R.id.textView8);

        btn_position = (Button)rootView.findViewById(R.id.but_position);
        btn_limit = (Button)rootView.findViewById(R.id.but_limit);
        btn_request = (Button)rootView.findViewById(R.id.but_req);

        bal = (TextView)rootView.findViewById(R.id.textView1);
        margin = (TextView)rootView.findViewById(R.id.textView3);
        pl = (TextView)rootView.findViewById(R.id.textView7);
        freemargin = (TextView)rootView.findViewById(R.id.textView5);


        tv_balance.setTypeface(type);
        tv_margin.setTypeface(type);
        tv_freemargin.setTypeface(type);
        tv_pandl.setTypeface(type);
        btn_position.setTypeface(type);
        btn_limit.setTypeface(type);
        btn_request.setTypeface(type);
        bal.setTypeface(type);
        margin.setTypeface(type);
        pl.setTypeface(type);
        freemargin.setTypeface(type);

        // Marks the position tab as selected at start, matching the initial value of adapt, which
        // is 0.
        btn_position.setBackgroundColor(Color.parseColor("#C3C3C3"));

        // Each tab handler sets adapt and clears the adapter before recolouring. With the adapter
        // gone, the next pass sees null and creates an adapter of the new tab's type. Otherwise it
        // would cast the old adapter to the new type, the cast would throw inside the swallowed
        // try, and the list would never switch.
        btn_position.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                adapt=0;
                // The list stays empty until the next pass fills it, at most about 900 ms later.
                lv_open_order.setAdapter(null);
                btn_position.setBackgroundColor(Color.parseColor("#C3C3C3"));
                btn_limit.setBackgroundColor(Color.parseColor("#ebebeb"));
                btn_request.setBackgroundColor(Color.parseColor("#ebebeb"));

            }
        });

        // Same steps as the position tab, selecting the limit list (adapt 1).
        btn_limit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                adapt=1;
                lv_open_order.setAdapter(null);
                btn_position.setBackgroundColor(Color.parseColor("#ebebeb"));
                btn_limit.setBackgroundColor(Color.parseColor("#C3C3C3"));
                btn_request.setBackgroundColor(Color.parseColor("#ebebeb"));


            }
        });

        // Same steps, selecting the request list (adapt 2).
        btn_request.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                adapt=2;
                lv_open_order.setAdapter(null);
                btn_position.setBackgroundColor(Color.parseColor("#ebebeb"));
                btn_limit.setBackgroundColor(Color.parseColor("#ebebeb"));
                btn_request.setBackgroundColor(Color.parseColor("#C3C3C3"));


            }
        });






        // Starts the refresh loop. The first run is posted with zero delay, so it happens soon
        // after this view is returned rather than after 900 ms.
        updateUI();

        return  rootView;
    }

    // Reloads the order lists every 900 ms
    public void updateUI() {

        // The handler is created on the UI thread here, so run() and execute() both happen on the
        // UI thread, as AsyncTask requires. A view created again stops the earlier view's loop.
        if (handler != null) {
            handler.removeCallbacks(runnable);
        }
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                try {

                    // A new task starts on every tick without waiting for the earlier one.
                    // AsyncTask.execute uses the default serial executor, so passes queue up if a
                    // single pass takes longer than 900 ms.
                    new Load_data().execute();
                    // Reposting from inside run() keeps the loop going until removeCallbacks stops
                    // it.
                    handler.postDelayed(this, 900);

                } catch (Exception e) {

                    // A failure in execute still reschedules, so one bad tick does not stop the
                    // loop.
                    handler.postDelayed(this, 900);
                }
            }
        };
        handler.postDelayed(runnable, 0);

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removes only the pending tick. Tasks already started still finish and may then find
        // getActivity() returning null.
        handler.removeCallbacks(runnable);
    }

    /**
     * Synchronous form of one Load_data pass. It queries, sums and updates the views on the
     * calling thread, so it must be called from the UI thread. Unlike Load_data, it sorts each
     * group by StrOrderID descending. It sets the labels and the list in a finally block, so they
     * are updated even when reading fails partway.
     */
    public void Load_trade(){

        // Starting at zero means a failure before the sums shows 0 for margin, P&L and free
        // margin.
        float total_margin=0;
        float total_pandl=0;
        float free_margin=0;


        //================open order list========================

        open_list_productname = new ArrayList<String>();
        open_list_tradetype = new ArrayList<String>();
        open_list_lotsize = new ArrayList<String>();
        open_list_rate = new ArrayList<String>();
        open_list_datetime = new ArrayList<String>();
        open_list_orderid = new ArrayList<String>();
        open_list_pandl = new ArrayList<String>();
        open_list_margin = new ArrayList<String>();
        open_list_currentrate = new ArrayList<String>();
        open_list_symbolid = new ArrayList<String>();

        //=================request list===============================

        req_list_productname = new ArrayList<String>();
        req_list_tradetype = new ArrayList<String>();
        req_list_lotsize = new ArrayList<String>();
        req_list_rate = new ArrayList<String>();
        req_list_datetime = new ArrayList<String>();
        req_list_orderid = new ArrayList<String>();
        req_list_pandl = new ArrayList<String>();
        req_list_margin = new ArrayList<String>();
        req_list_currentrate = new ArrayList<String>();
        req_list_symbolid = new ArrayList<String>();

        //==================pending order================================


        panding_list_productname = new ArrayList<String>();
        panding_list_tradetype = new ArrayList<String>();
        panding_list_lotsize = new ArrayList<String>();
        panding_list_rate = new ArrayList<String>();
        panding_list_datetime = new ArrayList<String>();
        panding_list_orderid = new ArrayList<String>();
        panding_list_pandl = new ArrayList<String>();
        panding_list_margin = new ArrayList<String>();
        panding_list_currentrate = new ArrayList<String>();
        panding_list_symbolid = new ArrayList<String>();
        panding_list_exchange = new ArrayList<String>();

        // Everything from opening the databases to the free-margin sum is inside this try. Any
        // exception jumps to the finally block with the totals as far as they got.
        try {

            if (getActivity()!=null) {
                // openOrCreateDatabase creates an empty file if none exists; the following SELECT
                // then fails on the missing table and lands in the catch.
                db_login = getActivity().openOrCreateDatabase("C_sltr_login.db", Context.MODE_PRIVATE, null);
            }

            // The loop overwrites login_balance for each row, so the last row's Balance wins.
            Cursor cursor_login = db_login.rawQuery("SELECT * FROM C_sltr_login_detail", null);
            while (cursor_login.moveToNext()) {
                login_balance = cursor_login.getString(cursor_login.getColumnIndex("Balance"));
            }
            cursor_login.close();
            // The login database is closed before the symbol database is opened, so only one is
            // open at a time.
            db_login.close();


                if (getActivity()!=null) {




        db_symboldetail = getActivity().openOrCreateDatabase("C_sltr_symbol.db", Context.MODE_PRIVATE, null);
                }


        // Rows whose StrTradeType is 1 or 2 fill the open lists, ordered by StrOrderID from high
        // to low.
        Cursor cursor_open_order = db_symboldetail.rawQuery("SELECT * FROM C_sltr_open_order_detail_table WHERE StrTradeType = 1 OR StrTradeType = 2 ORDER BY StrOrderID DESC", null);
        while (cursor_open_order.moveToNext())
        {
            // Each row appends exactly one value to each of the ten lists, which keeps their
            // indices aligned. getColumnIndex returns -1 for a column that does not exist, and
            // reading index -1 throws, ending the pass in the catch.
            open_list_productname.add( cursor_open_order.getString( cursor_open_order.getColumnIndex("StrSymbolName")) );
            open_list_tradetype.add( cursor_open_order.getString( cursor_open_order.getColumnIndex("StrTradeType")) );
            open_list_lotsize.add( cursor_open_order.getString( cursor_open_order.getColumnIndex("StrVolume")) );
            open_list_rate.add( cursor_open_order.getString( cursor_open_order.getColumnIndex("StrRate")) );
            open_list_datetime.add( cursor_open_order.getString( cursor_open_order.getColumnIndex("StrDateTime")) );
            open_list_orderid.add( cursor_open_order.getString( cursor_open_order.getColumnIndex("StrOrderID")) );
            open_list_pandl.add( cursor_open_order.getString( cursor_open_order.getColumnIndex("StrPandL")) );
            open_list_margin.add( cursor_open_order.getString( cursor_open_order.getColumnIndex("StrMargin")) );
            open_list_currentrate.add( cursor_open_order.getString( cursor_open_order.getColumnIndex("StrCurrentRate")) );
            open_list_symbolid.add( cursor_open_order.getString( cursor_open_order.getColumnIndex("StrSymbolID")) );
        }

        cursor_open_order.close();




        // Types 3 and 4 fill the pending lists. Here the rate list takes the PendingLimit column
        // instead of StrRate, and an eleventh list takes ExchangeRate.
        Cursor cursor_pending_order = db_symboldetail.rawQuery("SELECT * FROM C_sltr_open_order_detail_table WHERE StrTradeType = 3 OR StrTradeType = 4 ORDER BY StrOrderID DESC", null);
        while (cursor_pending_order.moveToNext())
        {
            panding_list_productname.add( cursor_pending_order.getString( cursor_pending_order.getColumnIndex("StrSymbolName")) );
            panding_list_tradetype.add( cursor_pending_order.getString( cursor_pending_order.getColumnIndex("StrTradeType")) );
            panding_list_lotsize.add( cursor_pending_order.getString( cursor_pending_order.getColumnIndex("StrVolume")) );
            panding_list_rate.add( cursor_pending_order.getString( cursor_pending_order.getColumnIndex("PendingLimit")) );
            panding_list_datetime.add( cursor_pending_order.getString( cursor_pending_order.getColumnIndex("StrDateTime")) );
            panding_list_orderid.add( cursor_pending_order.getString( cursor_pending_order.getColumnIndex("StrOrderID")) );
            panding_list_pandl.add( cursor_pending_order.getString( cursor_pending_order.getColumnIndex("StrPandL")) );
            panding_list_margin.add( cursor_pending_order.getString( cursor_pending_order.getColumnIndex("StrMargin")) );
            panding_list_currentrate.add( cursor_pending_order.getString( cursor_pending_order.getColumnIndex("StrCurrentRate")) );
            panding_list_symbolid.add( cursor_pending_order.getString( cursor_pending_order.getColumnIndex("StrSymbolID")) );
            panding_list_exchange.add( cursor_pending_order.getString( cursor_pending_order.getColumnIndex("ExchangeRate")) );
        }

        cursor_pending_order.close();


        // Types 5 and 6 fill the request lists, with the same ten columns as the open group.
        Cursor cursor_req_order = db_symboldetail.rawQuery("SELECT * FROM C_sltr_open_order_detail_table WHERE StrTradeType = 5 OR StrTradeType = 6 ORDER BY StrOrderID DESC", null);
        while (cursor_req_order.moveToNext())
        {
            req_list_productname.add( cursor_req_order.getString( cursor_req_order.getColumnIndex("StrSymbolName")) );
            req_list_tradetype.add( cursor_req_order.getString( cursor_req_order.getColumnIndex("StrTradeType")) );
            req_list_lotsize.add( cursor_req_order.getString( cursor_req_order.getColumnIndex("StrVolume")) );
            req_list_rate.add( cursor_req_order.getString( cursor_req_order.getColumnIndex("StrRate")) );
            req_list_datetime.add( cursor_req_order.getString( cursor_req_order.getColumnIndex("StrDateTime")) );
            req_list_orderid.add( cursor_req_order.getString( cursor_req_order.getColumnIndex("StrOrderID")) );
            req_list_pandl.add( cursor_req_order.getString( cursor_req_order.getColumnIndex("StrPandL")) );
            req_list_margin.add( cursor_req_order.getString( cursor_req_order.getColumnIndex("StrMargin")) );
            req_list_currentrate.add( cursor_req_order.getString( cursor_req_order.getColumnIndex("StrCurrentRate")) );
            req_list_symbolid.add( cursor_req_order.getString( cursor_req_order.getColumnIndex("StrSymbolID")) );
        }

        cursor_req_order.close();
        // Closed only after all three cursors have been read and closed.
        db_symboldetail.close();


        // Margin and P&L are summed over all three groups. A null or non-numeric value throws
        // (NullPointerException or NumberFormatException) and leaves the totals at the partial
        // sums. Example: open margins "100" and "20" give a total_margin of 120.
        for(int i=0;i<open_list_orderid.size();i++){

            total_margin+=Float.parseFloat(open_list_margin.get(i));
            total_pandl+=Float.parseFloat(open_list_pandl.get(i));

        }


        for(int i=0;i<panding_list_orderid.size();i++){

            total_margin+=Float.parseFloat(panding_list_margin.get(i));
            total_pandl+=Float.parseFloat(panding_list_pandl.get(i));

        }


        for(int i=0;i<req_list_orderid.size();i++){

            total_margin+=Float.parseFloat(req_list_margin.get(i));
            total_pandl+=Float.parseFloat(req_list_pandl.get(i));

        }

        // Float.toString of a negative total starts with "-", so removing it yields the magnitude.
        // For example, -120.0 becomes "120.0", which is parsed back as 120.
        String str_total_margin = Float.toString(total_margin);


        str_total_margin = str_total_margin.replace("-","");


        float str_total_margin_float = Float.parseFloat(str_total_margin);

        // A null login_balance, from an empty login table on the first pass, throws here;
        // free_margin then stays 0.
        float  login_balance_float= Float.parseFloat(login_balance);


        // The signed P&L counts: balance 500, margin total 120 and P&L total -30 give 500 - 120 - 30
        // = 350; a P&L total of 30 gives 410.
        free_margin=login_balance_float-str_total_margin_float+total_pandl;

        }
        catch (Exception e)
        {
            // The values gathered so far are still shown below
        }
        finally
        {
            // Runs whether or not the try finished, so the labels show whatever the totals
            // reached.
            tv_balance.setText(login_balance);
            tv_margin.setText(String.valueOf(total_margin));
            tv_pandl.setText(String.valueOf(total_pandl));

            tv_freemargin.setText(String.valueOf(free_margin));

            // Negative values get one colour and positive values another. A value of exactly zero
            // keeps whatever colour the label had before.
            if(Float.parseFloat(login_balance)<0)
            {
                tv_balance.setTextColor(Color.parseColor("#FF0000"));
            }
            else
            {
                if(Float.parseFloat(login_balance)>0)
                {
                    tv_balance.setTextColor(Color.parseColor("#4647cf"));
                }
            }

            if(total_margin<0)
            {
                tv_margin.setTextColor(Color.parseColor("#FF0000"));
            }
            else
            {
                if(total_margin>0)
                {
                    tv_margin.setTextColor(Color.parseColor("#4647cf"));
                }
            }

            if(total_pandl<0)
            {
                tv_pandl.setTextColor(Color.parseColor("#FF0000"));
            }
            else
            {
                if(total_pandl>0)
                {
                    tv_pandl.setTextColor(Color.parseColor("#4647cf"));
                }
            }

            if(free_margin<0)
            {
                tv_freemargin.setTextColor(Color.parseColor("#FF0000"));
            }
            else
            {
                if(free_margin>0)
                {
                    tv_freemargin.setTextColor(Color.parseColor("#4647cf"));
                }
            }

            // Picks the list for the selected tab. A null adapter means a new tab or a first pass,
            // so an adapter is built from these lists. Otherwise the existing adapter is refilled;
            // the cast holds because every tab switch clears the adapter first.
            if(adapt==0) {

                if(lv_open_order.getAdapter()==null) {

                    // The activity is passed as the adapter's context; it is not checked for null
                    // here.
                    open_trade_adapter = new position_adapter(getActivity(), open_list_productname, open_list_tradetype, open_list_lotsize, open_list_rate, open_list_datetime, open_list_orderid, open_list_pandl, open_list_margin, open_list_currentrate, open_list_symbolid);
                    lv_open_order.setAdapter(open_trade_adapter);
                }
                else
                {
                    ((position_adapter) lv_open_order.getAdapter()).refill(open_list_productname, open_list_tradetype, open_list_lotsize, open_list_rate, open_list_datetime, open_list_orderid, open_list_pandl, open_list_margin, open_list_currentrate, open_list_symbolid);
                }

            }
            else
            {
                if(adapt==1)
                {

                    if(lv_open_order.getAdapter()==null) {
                        close_trade_adapter = new limit_adapter(getActivity(), panding_list_productname, panding_list_tradetype, panding_list_lotsize, panding_list_rate, panding_list_datetime, panding_list_orderid, panding_list_pandl, panding_list_margin, panding_list_currentrate, panding_list_symbolid,panding_list_exchange);
                        lv_open_order.setAdapter(close_trade_adapter);
                    }
                    else
                    {
                        ((limit_adapter) lv_open_order.getAdapter()).refill(panding_list_productname, panding_list_tradetype, panding_list_lotsize, panding_list_rate, panding_list_datetime, panding_list_orderid, panding_list_pandl, panding_list_margin, panding_list_currentrate, panding_list_symbolid,panding_list_exchange);
                    }
                }
                else
                {
                    if(adapt==2)
                    {

                        if(lv_open_order.getAdapter()==null) {
                            req_trade_adapter = new request_adapter(getActivity(), req_list_productname, req_list_tradetype, req_list_lotsize, req_list_rate, req_list_datetime, req_list_orderid, req_list_pandl, req_list_margin, req_list_currentrate, req_list_symbolid);
                            lv_open_order.setAdapter(req_trade_adapter);
                        }
                        else
                        {
                            ((request_adapter) lv_open_order.getAdapter()).refill(req_list_productname, req_list_tradetype, req_list_lotsize, req_list_rate, req_list_datetime, req_list_orderid, req_list_pandl, req_list_margin, req_list_currentrate, req_list_symbolid);
                        }
                    }
                }
        }
    }
    }

    /**
     * One background refresh pass. doInBackground reads the databases and computes totals on a
     * worker thread, and onPostExecute updates the list on the UI thread. The fields of the
     * instance carry results between the two. Because the lists declared here shadow the
     * fragment's fields of the same names, onPostExecute always uses the rows from its own pass.
     */
    public class Load_data extends AsyncTask<String, String, String> {

        /**
         * The totals are per task and start at zero, so a pass that fails early shows zeros rather
         * than the previous pass's values.
         */
        float total_margin=0;
        float total_pandl=0;
        float free_margin=0;

        /**
         * This pass's own lists: the next pass fills new ones in the background while this
         * onPostExecute hands these to the adapter.
         */
        ArrayList<String> open_list_productname,open_list_tradetype,open_list_lotsize,open_list_rate,open_list_datetime,open_list_orderid,
                open_list_pandl,open_list_margin,open_list_currentrate,open_list_symbolid,panding_list_exchange,
                req_list_productname,req_list_tradetype,req_list_lotsize,req_list_rate,req_list_datetime,req_list_orderid,
                req_list_pandl,req_list_margin,req_list_currentrate,req_list_symbolid,
                panding_list_productname,panding_list_tradetype,panding_list_lotsize,panding_list_rate,panding_list_datetime,panding_list_orderid,
                panding_list_pandl,panding_list_margin,panding_list_currentrate,panding_list_symbolid;

        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... args) {

            //================open order list========================

            open_list_productname = new ArrayList<String>();
            open_list_tradetype = new ArrayList<String>();
            open_list_lotsize = new ArrayList<String>();
            open_list_rate = new ArrayList<String>();
            open_list_datetime = new ArrayList<String>();
            open_list_orderid = new ArrayList<String>();
            open_list_pandl = new ArrayList<String>();
            open_list_margin = new ArrayList<String>();
            open_list_currentrate = new ArrayList<String>();
            open_list_symbolid = new ArrayList<String>();

            //=================request list===============================

            req_list_productname = new ArrayList<String>();
            req_list_tradetype = new ArrayList<String>();
            req_list_lotsize = new ArrayList<String>();
            req_list_rate = new ArrayList<String>();
            req_list_datetime = new ArrayList<String>();
            req_list_orderid = new ArrayList<String>();
            req_list_pandl = new ArrayList<String>();
            req_list_margin = new ArrayList<String>();
            req_list_currentrate = new ArrayList<String>();
            req_list_symbolid = new ArrayList<String>();

            //==================pending order================================


            panding_list_productname = new ArrayList<String>();
            panding_list_tradetype = new ArrayList<String>();
            panding_list_lotsize = new ArrayList<String>();
            panding_list_rate = new ArrayList<String>();
            panding_list_datetime = new ArrayList<String>();
            panding_list_orderid = new ArrayList<String>();
            panding_list_pandl = new ArrayList<String>();
            panding_list_margin = new ArrayList<String>();
            panding_list_currentrate = new ArrayList<String>();
            panding_list_symbolid = new ArrayList<String>();
            panding_list_exchange = new ArrayList<String>();

            try {

                if (getActivity() != null) {
                    // Opens the database through the application context; the null check only
                    // guards this call.
                    db_login = getActivity().getApplicationContext().openOrCreateDatabase("C_sltr_login.db", Context.MODE_PRIVATE, null);
                }


                // Same login read as in Load_trade: the last row's Balance wins, and with no rows
                // the previous value is kept.
                Cursor cursor_login = db_login.rawQuery("SELECT * FROM C_sltr_login_detail", null);

                while (cursor_login.moveToNext()) {
                    login_balance = cursor_login.getString(cursor_login.getColumnIndex("Balance"));
                }

                cursor_login.close();
                db_login.close();


                if (getActivity() != null) {
                    db_symboldetail = getActivity().getApplicationContext().openOrCreateDatabase("C_sltr_symbol.db", Context.MODE_PRIVATE, null);
                }


                // Unlike Load_trade, there is no ORDER BY here, so the rows come in whatever order
                // SQLite returns.
                Cursor cursor_open_order = db_symboldetail.rawQuery("SELECT * FROM C_sltr_open_order_detail_table WHERE StrTradeType = 1 OR StrTradeType = 2 ", null);
                while (cursor_open_order.moveToNext()) {
                    open_list_productname.add(cursor_open_order.getString(cursor_open_order.getColumnIndex("StrSymbolName")));
                    open_list_tradetype.add(cursor_open_order.getString(cursor_open_order.getColumnIndex("StrTradeType")));
                    open_list_lotsize.add(cursor_open_order.getString(cursor_open_order.getColumnIndex("StrVolume")));
                    open_list_rate.add(cursor_open_order.getString(cursor_open_order.getColumnIndex("StrRate")));
                    open_list_datetime.add(cursor_open_order.getString(cursor_open_order.getColumnIndex("StrDateTime")));
                    open_list_orderid.add(cursor_open_order.getString(cursor_open_order.getColumnIndex("StrOrderID")));
                    open_list_pandl.add(cursor_open_order.getString(cursor_open_order.getColumnIndex("StrPandL")));
                    open_list_margin.add(cursor_open_order.getString(cursor_open_order.getColumnIndex("StrMargin")));
                    open_list_currentrate.add(cursor_open_order.getString(cursor_open_order.getColumnIndex("StrCurrentRate")));
                    open_list_symbolid.add(cursor_open_order.getString(cursor_open_order.getColumnIndex("StrSymbolID")));

                }


                // Logs the current rates of the open rows on every pass, that is, about every 900
                // ms.
                Log.d("openlist_rate",open_list_currentrate.toString());

                cursor_open_order.close();


                // Types 3 and 4; the rate comes from PendingLimit, and ExchangeRate fills the
                // extra list.
                Cursor cursor_pending_order = db_symboldetail.rawQuery("SELECT * FROM C_sltr_open_order_detail_table WHERE StrTradeType = 3 OR StrTradeType = 4 ", null);
                while (cursor_pending_order.moveToNext()) {
                    panding_list_productname.add(cursor_pending_order.getString(cursor_pending_order.getColumnIndex("StrSymbolName")));
                    panding_list_tradetype.add(cursor_pending_order.getString(cursor_pending_order.getColumnIndex("StrTradeType")));
                    panding_list_lotsize.add(cursor_pending_order.getString(cursor_pending_order.getColumnIndex("StrVolume")));
                    panding_list_rate.add(cursor_pending_order.getString(cursor_pending_order.getColumnIndex("PendingLimit")));
                    panding_list_datetime.add(cursor_pending_order.getString(cursor_pending_order.getColumnIndex("StrDateTime")));
                    panding_list_orderid.add(cursor_pending_order.getString(cursor_pending_order.getColumnIndex("StrOrderID")));
                    panding_list_pandl.add(cursor_pending_order.getString(cursor_pending_order.getColumnIndex("StrPandL")));
                    panding_list_margin.add(cursor_pending_order.getString(cursor_pending_order.getColumnIndex("StrMargin")));
                    panding_list_currentrate.add(cursor_pending_order.getString(cursor_pending_order.getColumnIndex("StrCurrentRate")));
                    panding_list_symbolid.add(cursor_pending_order.getString(cursor_pending_order.getColumnIndex("StrSymbolID")));
                    panding_list_exchange.add(cursor_pending_order.getString(cursor_pending_order.getColumnIndex("ExchangeRate")));
                }

                cursor_pending_order.close();


                // Types 5 and 6 fill the request lists.
                Cursor cursor_req_order = db_symboldetail.rawQuery("SELECT * FROM C_sltr_open_order_detail_table WHERE StrTradeType = 5 OR StrTradeType = 6", null);
                while (cursor_req_order.moveToNext()) {
                    req_list_productname.add(cursor_req_order.getString(cursor_req_order.getColumnIndex("StrSymbolName")));
                    req_list_tradetype.add(cursor_req_order.getString(cursor_req_order.getColumnIndex("StrTradeType")));
                    req_list_lotsize.add(cursor_req_order.getString(cursor_req_order.getColumnIndex("StrVolume")));
                    req_list_rate.add(cursor_req_order.getString(cursor_req_order.getColumnIndex("StrRate")));
                    req_list_datetime.add(cursor_req_order.getString(cursor_req_order.getColumnIndex("StrDateTime")));
                    req_list_orderid.add(cursor_req_order.getString(cursor_req_order.getColumnIndex("StrOrderID")));
                    req_list_pandl.add(cursor_req_order.getString(cursor_req_order.getColumnIndex("StrPandL")));
                    req_list_margin.add(cursor_req_order.getString(cursor_req_order.getColumnIndex("StrMargin")));
                    req_list_currentrate.add(cursor_req_order.getString(cursor_req_order.getColumnIndex("StrCurrentRate")));
                    req_list_symbolid.add(cursor_req_order.getString(cursor_req_order.getColumnIndex("StrSymbolID")));
                }

                cursor_req_order.close();
                db_symboldetail.close();


                // Same summing as in Load_trade. A bad value stops the sums and skips the label
                // update below, but onPostExecute still fills the list.
                for (int i = 0; i < open_list_orderid.size(); i++) {

                    total_margin += Float.parseFloat(open_list_margin.get(i));
                    total_pandl += Float.parseFloat(open_list_pandl.get(i));

                }


                for (int i = 0; i < panding_list_orderid.size(); i++) {

                    total_margin += Float.parseFloat(panding_list_margin.get(i));
                    total_pandl += Float.parseFloat(panding_list_pandl.get(i));

                }


                for (int i = 0; i < req_list_orderid.size(); i++) {

                    total_margin += Float.parseFloat(req_list_margin.get(i));
                    total_pandl += Float.parseFloat(req_list_pandl.get(i));

                }

                String str_total_margin = Float.toString(total_margin);


                // Dropping the minus sign turns the margin total into its magnitude; the margin
                // label below still shows the signed sum.
                str_total_margin = str_total_margin.replace("-", "");


                float str_total_margin_float = Float.parseFloat(str_total_margin);

                // A null login_balance throws here, so no labels are updated in this pass.
                float login_balance_float = Float.parseFloat(login_balance);


                // The margin enters as its magnitude and the P&L with its sign, so a profit adds to
                // the free margin. Example: balance 1000, margin total 200 and P&L total 50 give
                // 1000 - 200 + 50 = 850; a P&L total of -50 gives 750.
                free_margin = login_balance_float - str_total_margin_float + total_pandl;

                // Views may only be touched on the UI thread, so the labels are posted from this
                // worker thread. If the fragment has been detached, getActivity() is null, the
                // call throws, and the catch skips the update. The runnable reads task fields that
                // the task does not change again after this point.
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Unlike Load_trade, this skips the balance text and colour when no
                        // balance has been read.
                        if (login_balance != null) {

                            tv_balance.setText(login_balance);
                        }

                        tv_margin.setText(String.valueOf(total_margin));
                        tv_pandl.setText(String.valueOf(total_pandl));

                        tv_freemargin.setText(String.valueOf(free_margin));

                        if (login_balance != null) {
                            // Same sign rule as in Load_trade: zero keeps the label's previous
                            // colour.
                            if (Float.parseFloat(login_balance) < 0) {
                                tv_balance.setTextColor(Color.parseColor("#FF0000"));
                            } else {
                                if (Float.parseFloat(login_balance) > 0) {
                                    tv_balance.setTextColor(Color.parseColor("#4647cf"));
                                }
                            }
                        }

                        if (total_margin < 0) {
                            tv_margin.setTextColor(Color.parseColor("#FF0000"));
                        } else {
                            if (total_margin > 0) {
                                tv_margin.setTextColor(Color.parseColor("#4647cf"));
                            }
                        }

                        if (total_pandl < 0) {
                            tv_pandl.setTextColor(Color.parseColor("#FF0000"));
                        } else {
                            if (total_pandl > 0) {
                                tv_pandl.setTextColor(Color.parseColor("#4647cf"));
                            }
                        }

                        if (free_margin < 0) {
                            tv_freemargin.setTextColor(Color.parseColor("#FF0000"));
                        } else {
                            if (free_margin > 0) {
                                tv_freemargin.setTextColor(Color.parseColor("#4647cf"));
                            }
                        }

                    }
                });
            } catch (Exception e)
            {

            }

            // onPostExecute ignores the value and fills the list either way, using whatever rows
            // this pass collected.
            return "1";
        }

        /**
         * Runs on the UI thread after doInBackground. If reading failed partway, the lists hold
         * the rows gathered so far, and any group not reached is empty.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

            // Any error, such as a failed adapter cast or a null activity, is swallowed; the next
            // pass tries again.
            try {

                // adapt is read when the pass finishes, not when it started. A tab switch during a
                // pass still gets that pass's lists for the new tab.
                if (adapt == 0) {

                    if (lv_open_order.getAdapter() == null) {

                        open_trade_adapter = new position_adapter(getActivity(), open_list_productname, open_list_tradetype, open_list_lotsize, open_list_rate, open_list_datetime, open_list_orderid, open_list_pandl, open_list_margin, open_list_currentrate, open_list_symbolid);
                        lv_open_order.setAdapter(open_trade_adapter);
                    } else {
                        ((position_adapter) lv_open_order.getAdapter()).refill(open_list_productname, open_list_tradetype, open_list_lotsize, open_list_rate, open_list_datetime, open_list_orderid, open_list_pandl, open_list_margin, open_list_currentrate, open_list_symbolid);
                    }

                } else {
                    if (adapt == 1) {

                        if (lv_open_order.getAdapter() == null) {
                            close_trade_adapter = new limit_adapter(getActivity(), panding_list_productname, panding_list_tradetype, panding_list_lotsize, panding_list_rate, panding_list_datetime, panding_list_orderid, panding_list_pandl, panding_list_margin, panding_list_currentrate, panding_list_symbolid, panding_list_exchange);
                            lv_open_order.setAdapter(close_trade_adapter);
                        } else {
                            ((limit_adapter) lv_open_order.getAdapter()).refill(panding_list_productname, panding_list_tradetype, panding_list_lotsize, panding_list_rate, panding_list_datetime, panding_list_orderid, panding_list_pandl, panding_list_margin, panding_list_currentrate, panding_list_symbolid, panding_list_exchange);
                        }
                    } else {
                        if (adapt == 2) {

                            if (lv_open_order.getAdapter() == null) {
                                req_trade_adapter = new request_adapter(getActivity(), req_list_productname, req_list_tradetype, req_list_lotsize, req_list_rate, req_list_datetime, req_list_orderid, req_list_pandl, req_list_margin, req_list_currentrate, req_list_symbolid);
                                lv_open_order.setAdapter(req_trade_adapter);
                            } else {
                                ((request_adapter) lv_open_order.getAdapter()).refill(req_list_productname, req_list_tradetype, req_list_lotsize, req_list_rate, req_list_datetime, req_list_orderid, req_list_pandl, req_list_margin, req_list_currentrate, req_list_symbolid);
                            }
                        }
                    }
                }
            }catch (Exception e){

            }



        }
    }



    /**
     * Only calls through to the framework. The refresh loop keeps running while the fragment is
     * paused and stops only in onDestroy.
     */
    @Override
    public void onPause() {

        super.onPause();

    }

    /**
     * Only calls through to the framework. Resuming does not restart the loop; it was never
     * stopped on pause.
     */
    @Override
    public void onResume() {

        super.onResume();

    }
}
