/*
 * Order-entry screen for one trading symbol. It reads lot limits, symbol settings, group flags and
 * login settings from two local SQLite databases, checks the quantity and limit price the user
 * enters, and submits an order to a SOAP service. onCreate loads the settings once and starts a
 * 400 ms poll (updateUI, then rate_display) that refreshes the symbol name, ask and bid. It also
 * starts Load_freemargin, which computes free margin from the account balance and the margins of
 * open orders. The text watchers, the spinner listener and the submit click decide whether
 * bt_submit is enabled, using shared fields such as selectedSpinner, login_trade_status,
 * group_openonly and total_trade_volume. Order_service checks margin and the hedge rule on a
 * worker thread, calls InsertOpenOrderDetailWithRegID, and on a positive reply opens
 * trade_conformation and closes this screen.
 */
package com.wellavia.terminal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import com.wellavia.R;
import com.wellavia.Utils;
import com.wellavia.constants;

import java.io.IOException;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.Enumeration;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

/**
 * Activity whose state lives in plain fields. These fields are shared by UI callbacks on the main
 * thread, the polling runnable, and the worker threads of the two AsyncTask subclasses below, so
 * each reader sees whatever value a writer last stored.
 */
public class trade_exicution extends AppCompatActivity {
    /**
     * Prefix for the Log tags that Order_service writes when it logs the computed margin and the
     * free margin.
     */
    public static String TAG = trade_exicution.class.getName();

    /**
     * The activity itself, kept so that Utils.isOnline can be called from the poll and from both
     * background tasks.
     */
    Context mCon;
    TextView tv_rate_display, tv_main_header,Tv_gms;
    EditText ed_prize,ed_quantity;
    RelativeLayout lay_prize;
    ImageView Im_add,Im_min,im_back;
    Spinner spinner1;
    Button bt_submit;
    private Handler handler;
    private Runnable runnable;

    /**
     * StrVolume texts of the open orders on this symbol, loaded once in onCreate. The quantity
     * watcher sums this list again on every edit with Integer.parseInt, so each entry must be
     * integer text such as "2"; text such as "2.0" would not parse.
     */
    ArrayList<String> list_tradvolyume;

    /**
     * db_login is used only inside onCreate. db_symboldetail is opened and closed in onCreate, and
     * again around each hedge lookup in Order_service, so it is closed between uses and has to be
     * reopened before any query.
     */
    SQLiteDatabase db_login, db_symboldetail;

    /**
     * symbolid and security_id come from the launching Intent extras "symbol_id2" and
     * "security_id2" and are the bind values of the lookups in onCreate. The two lot bounds stay
     * as text from the security table and are parsed as floats at every check.
     */
    String symbolid, security_id, security_minimumlot, security_maximumlot;
    /**
     * selectedSpinner holds the label of the current spinner item and stays null until the spinner
     * reports its first selection. traderesponse holds the service reply text and starts at "0",
     * so if no call completes, onPostExecute reads it as a failed trade.
     */
    String selectedSpinner, traderesponse = "0";
    /**
     * Reset to 0 when a market or request type is picked, and set to 1 after rate_display has run
     * its one-time block for the current side. That block therefore runs once per such selection,
     * not on every poll.
     */
    int bit_one = 0;
    /**
     * Values from C_sltr_Symbol_detail_table. rate_display refreshes the name, ask and bid on
     * every poll. The lot limit, margin, exchange rates, trade status, freeze level, execution
     * mode and gram factor are read once in onCreate.
     */
    String symbol_name, symbol_ask_rate, symbol_bid_rate, symbol_maxlot,
            symbol_initial_margin, symbol_ask_ex_rate, symbol_bid_ex_rate,
            symbol_trade_status, symbol_freez_level, symbol_exicution,symbol_gram;
    /**
     * Per-order values that Order_service fills before it builds the SOAP request.
     * str_limit_pending_order is "0" for market and request types and the typed price for pending
     * limits.
     */
    String submited_rate, submited_tradetype, local_ipadd, login_id, str_limit_pending_order;
    /**
     * account_setmargin and login_trade_status come from the login table in onCreate.
     * group_hadge_position and order_tradetype are written by the hedge check in Order_service.
     */
    String account_setmargin, login_trade_status,group_hadge_position,order_tradetype;
    /**
     * Text of the group's OpenOnly column. Only the exact value "true" changes which trade sides
     * the submit rules allow.
     */
    String group_openonly;
    /**
     * total_trade_volume is the open volume on this symbol plus the entered quantity.
     * Load_freemargin writes f_margin, f_pandl and f_freemargin, and f_freemargin stays 0 until
     * that task finishes.
     */
    float total_trade_volume = 0,f_margin = 0,f_pandl = 0,f_freemargin = 0;

    /**
     * Preferences helper. Order_service reads the username, MAC and registration id keys from it
     * for each request.
     */
    private Utils utils;
    /**
     * The steps run in a fixed order: bind views, read the databases, then register listeners and
     * run checks. The reads must come first because the spinner setup, the watchers and the
     * load-time volume check all parse the fields those reads fill; a field left null by a missing
     * row makes the later parse throw.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.trade_exicution);
        // Allows all operations on the main thread, so the SQLite reads here and in rate_display,
        // which runs on the main looper every 400 ms, raise no StrictMode penalties.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        mCon=this;
        utils = new Utils(this);
        bt_submit = (Button) findViewById(R.id.button1);
        tv_main_header = (TextView) findViewById(R.id.title_text);
        tv_rate_display = (TextView) findViewById(R.id.txt_pro_rate);
        ed_quantity = (EditText) findViewById(R.id.editText1);
        ed_prize = (EditText) findViewById(R.id.editText2);
        Im_add=(ImageView)findViewById(R.id.imadd);
        Im_min=(ImageView)findViewById(R.id.immin);
        Tv_gms=(TextView)findViewById(R.id.tvgms);
        // Hides the text cursor in both fields; typing still works, and the + and − images also
        // change the quantity.
        ed_quantity.setCursorVisible(false);
        ed_prize.setCursorVisible(false);
        lay_prize = (RelativeLayout) findViewById(R.id.lay_prize);
        im_back=(ImageView)findViewById(R.id.comman_done);

        // Both extras are needed, because they are passed as bind arguments to the rawQuery calls
        // below.
        symbolid = getIntent().getStringExtra("symbol_id2");
        security_id = getIntent().getStringExtra("security_id2");

        db_symboldetail = openOrCreateDatabase("C_sltr_symbol.db",
                Context.MODE_PRIVATE, null);
        // When several rows match, the last row's bounds are kept. With no matching row both
        // bounds stay null and the load-time parse below fails, so the security must already be
        // stored locally.
        Cursor cursor=db_symboldetail.rawQuery("SELECT * FROM C_sltr_security_detail_table WHERE SecurityID = ?",
                new String[]{security_id});
        while (cursor.moveToNext()) {
            security_minimumlot = cursor.getString(cursor.getColumnIndex("MinimumLots"));
            security_maximumlot = cursor.getString(cursor.getColumnIndex("MaximumLots"));
        }
        cursor.close();
        // Set before the quantity watcher is registered, so this assignment does not trigger it.
        // The load-time check further down applies the same volume rules once.
        ed_quantity.setText(security_minimumlot);

        // Reads the settings used once per screen; the symbol name, ask and bid come later from
        // rate_display.
        Cursor cursor_symbol = db_symboldetail.rawQuery("SELECT * FROM C_sltr_Symbol_detail_table WHERE SymbolID = ?",
                new String[]{symbolid});

        while (cursor_symbol.moveToNext()) {
            symbol_maxlot = cursor_symbol.getString(cursor_symbol.getColumnIndex("MaximumLots"));
            symbol_initial_margin = cursor_symbol.getString(cursor_symbol.getColumnIndex("InitialMargin"));
            symbol_ask_ex_rate = cursor_symbol.getString(cursor_symbol.getColumnIndex("AskExchangeRate"));
            symbol_bid_ex_rate = cursor_symbol.getString(cursor_symbol.getColumnIndex("BidExchangeRate"));
            symbol_trade_status = cursor_symbol.getString(cursor_symbol.getColumnIndex("Trade"));
            symbol_freez_level = cursor_symbol.getString(cursor_symbol.getColumnIndex("FreeZeLevel"));
            symbol_exicution = cursor_symbol.getString(cursor_symbol.getColumnIndex("Execution"));
            symbol_gram = cursor_symbol.getString(cursor_symbol.getColumnIndex("Gram"));

        }
        cursor_symbol.close();

        // Reads every group row with no filter; the OpenOnly value of the last row is the one
        // kept.
        Cursor cursor_group = db_symboldetail.rawQuery("SELECT * FROM C_sltr_group_detail_table", null);
        while (cursor_group.moveToNext()) {
            group_openonly = cursor_group.getString(cursor_group.getColumnIndex("OpenOnly"));
        }
        cursor_group.close();

        //-----------calculate total trade volume-------------------------
        list_tradvolyume=new ArrayList<String>();
        // Only open orders on this symbol count toward the symbol's MaximumLots limit that the
        // volume checks enforce.
        Cursor cursor_order= db_symboldetail.rawQuery("SELECT * FROM C_sltr_open_order_detail_table WHERE StrSymbolID = ?",
                new String[]{symbolid});
        while(cursor_order.moveToNext()) {
            list_tradvolyume.add(cursor_order.getString(cursor_order.getColumnIndex("StrVolume")));
        }
        cursor_order.close();
        // The symbol database is closed here. rate_display, Load_freemargin and Order_service each
        // reopen it when they need it.
        db_symboldetail.close();
        // Example: open volumes "2" and "3" give 5. The entered quantity is added to this sum
        // later, by the load-time check or the quantity watcher.
        for (int i=0;i<list_tradvolyume.size();i++)
        {
            total_trade_volume=total_trade_volume + Integer.parseInt(list_tradvolyume.get(i));
        }

        // SetMargin feeds calculatemargnString, and TradeStatus decides which trade side the
        // submit button may allow. When several login rows exist, the last one wins.
        db_login = openOrCreateDatabase("C_sltr_login.db",
                Context.MODE_PRIVATE, null);
        Cursor cursorlogin = db_login.rawQuery("SELECT * FROM C_sltr_login_detail",
                null);

        while (cursorlogin.moveToNext()) {
            account_setmargin = cursorlogin.getString(cursorlogin.getColumnIndex("SetMargin"));
            login_trade_status = cursorlogin.getString(cursorlogin.getColumnIndex("TradeStatus"));
        }
        cursorlogin.close();
        db_login.close();

        spinner1 = (Spinner) findViewById(R.id.spinner1);
        // Must run after the symbol query because it branches on symbol_exicution. If that value
        // is neither "Market" nor "Request", no adapter is installed and selectedSpinner stays
        // null.
        addListenerOnSpinnerItemSelection();
        // Starts the rate poll. Its first run is posted to the main looper, so it executes only
        // after onCreate returns.
        updateUI();
        // Quantity watcher. It runs on typing and also on the setText calls made by the + and −
        // images, so every quantity change passes through these rules.
        ed_quantity.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                if (s.length() != 0) {
                    // Rebuilt from the list on each edit because the field still holds the
                    // previous edit's sum plus that edit's quantity; adding onto it would count
                    // old quantities again.
                    total_trade_volume = 0;
                    for (int i=0;i<list_tradvolyume.size();i++)
                    {
                        total_trade_volume=total_trade_volume + Integer.parseInt(list_tradvolyume.get(i));
                    }
                    float qun_input = Float.parseFloat(ed_quantity.getText()
                            .toString());
                    float qun_minimum=Float.parseFloat(security_minimumlot);
                    float qun_maximum=Float.parseFloat(security_maximumlot);
                    // Example: security bounds 1 to 10, open volume 5 and symbol MaximumLots 8. An
                    // input of 3 gives 8 and passes; an input of 4 gives 9 and shows the volume
                    // alert.
                    if (qun_input>=qun_minimum && qun_input<=qun_maximum){
                        total_trade_volume=total_trade_volume+qun_input;
                        if (total_trade_volume<=Float
                                .parseFloat(symbol_maxlot)) {
                            // TradeStatus "1" enables only buy types and "2" only sell types, with
                            // none allowed when OpenOnly is "true". "3" enables every type, or
                            // only buy types when OpenOnly is "true". "4" enables none. Under 1 to
                            // 3 a symbol Trade of "No" or "Close only" disables the button first.
                            // Any other status leaves the button as it was.
                            if (login_trade_status.equals("1")) {
                                if (symbol_trade_status.equals("No") || symbol_trade_status.equals("Close only")) {
                                    bt_submit.setClickable(false);
                                    bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                                }else {
                                    if (selectedSpinner.equals("Buy Market Execution") || selectedSpinner.equals("Buy Pending Limit") ||
                                            selectedSpinner.equals("Buy Request")) {
                                        bt_submit.setClickable(true);
                                        bt_submit.setBackgroundResource(R.drawable.login_but_selector);
                                    } else {
                                        bt_submit.setClickable(false);
                                        bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                                    }
                                }
                            } else if (login_trade_status.equals("2")) {
                                // Under "2" the symbol block is checked first, then OpenOnly
                                // "true" blocks every type, since this status allows only the sell
                                // side.
                                if (symbol_trade_status.equals("No") || symbol_trade_status.equals("Close only")) {
                                    bt_submit.setClickable(false);
                                    bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                                } else {
                                    if (group_openonly.equals("true")) {
                                        bt_submit.setClickable(false);
                                        bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                                    } else {
                                        if (selectedSpinner.equals("Sell Market Execution") || selectedSpinner.equals("Sell Pending Limit") ||
                                                selectedSpinner.equals("Sell Request")) {
                                            bt_submit.setClickable(true);
                                            bt_submit.setBackgroundResource(R.drawable.login_but_selector);
                                        } else {
                                            bt_submit.setClickable(false);
                                            bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                                        }
                                    }
                                }
                            } else if (login_trade_status.equals("3")) {
                                // Under "3" OpenOnly "true" narrows the allowed types to buy
                                // types; otherwise any selected type is allowed.
                                if (symbol_trade_status.equals("No") || symbol_trade_status.equals("Close only")) {
                                    bt_submit.setClickable(false);
                                    bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                                } else {
                                    if (group_openonly.equals("true")) {
                                        if (selectedSpinner.equals("Buy Market Execution") || selectedSpinner.equals("Buy Pending Limit") ||
                                                selectedSpinner.equals("Buy Request") || selectedSpinner.equals("Buy Request")) {
                                            bt_submit.setClickable(true);
                                            bt_submit.setBackgroundResource(R.drawable.login_but_selector);
                                        } else {
                                            bt_submit.setClickable(false);
                                            bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                                        }
                                    } else {
                                        bt_submit.setClickable(true);
                                        bt_submit.setBackgroundResource(R.drawable.login_but_selector);
                                    }
                                }
                            } else if (login_trade_status.equals("4")) {
                                // Status "4" disables the button without looking at the symbol or
                                // group settings.
                                bt_submit.setClickable(false);
                                bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                            }
                            // Example: 2 lots with a Gram of 10 shows "( 20.0 gm)". The label is
                            // updated only when both volume checks pass.
                            float gram_cal = qun_input * Float
                                    .parseFloat(symbol_gram);
                            String str_gme = Float.toString(gram_cal);
                            Tv_gms.setText("( " + str_gme + " gm)");
                        }else {
                            // Reached when the entered quantity plus the symbol's open volume
                            // exceeds the symbol's MaximumLots. The alert is shown and the button
                            // greyed, and it stays grey until a later edit passes.
                            new AlertDialog.Builder(trade_exicution.this)
                                    .setTitle("Volume")
                                    .setMessage("You Have Not Enough Volume For Exicute This Trade. Please Enter proper Volume.")
                                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                        }
                                    }).setIcon(android.R.drawable.ic_dialog_alert)
                                    .setCancelable(false).show();
                            bt_submit.setClickable(false);
                            bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                        }
                    } else {
                        // Reached when the quantity alone is below the security's MinimumLots or
                        // above its MaximumLots. Both limits use the same message.
                        new AlertDialog.Builder(trade_exicution.this)
                                .setTitle("Volume")
                                .setMessage("You Have Not Enough Volume For Exicute This Trade. Please Enter proper Volume.")
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                }).setIcon(android.R.drawable.ic_dialog_alert)
                                .setCancelable(false).show();
                        bt_submit.setClickable(false);
                        bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                    }
                } else {
                    // no quantity, nothing to send
                    bt_submit.setClickable(false);
                    bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });
        // Price watcher. It acts only for the two pending-limit types; for any other type, typing
        // a price leaves the button state unchanged.
        ed_prize.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
                // A lone decimal point is no price yet. A price is accepted only where the login and
                // symbol allow that side.
                if (s.length() != 0 && !s.toString().equals(".")) {
                    // Example: an ask of 1850.5 and a freeze level of 2 allow buy limits up to
                    // 1848.5. A price of 1849 greys the button, as does a buy side that
                    // tradeAllowed(true) rejects.
                    if (selectedSpinner.equals("Buy Pending Limit")) {
                        float inserted_rate = Float
                                .parseFloat(s.toString());
                        float base_rate = Float.parseFloat(symbol_ask_rate);
                        float freez_level = Float.parseFloat(symbol_freez_level);
                        float current_with_fl_rate = base_rate - freez_level;
                        if (inserted_rate <= current_with_fl_rate && tradeAllowed(true)) {
                            bt_submit.setClickable(true);
                            bt_submit.setBackgroundResource(R.drawable.login_but_selector);
                        } else {
                            bt_submit.setClickable(false);
                            bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                        }
                    } else if (selectedSpinner.equals("Sell Pending Limit")) {
                        float inserted_rate = Float
                                .parseFloat(s.toString());
                        float base_rate = Float.parseFloat(symbol_bid_rate);
                        float freez_level = Float.parseFloat(symbol_freez_level);
                        float current_with_fl_rate = base_rate + freez_level;
                        if (inserted_rate >= current_with_fl_rate && tradeAllowed(false)) {
                            bt_submit.setClickable(true);
                            bt_submit.setBackgroundResource(R.drawable.login_but_selector);
                        } else {
                            bt_submit.setClickable(false);
                            bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                        }
                    }
                }
            }
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count,
                                          int after) {

            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // The back image closes the screen without sending anything. onDestroy then removes the
        // poll callback.
        im_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
        //-------------volume check when acitivity is loaded----------
        float qun_input = Float.parseFloat(ed_quantity.getText()
                .toString());
        float qun_minimum=Float.parseFloat(security_minimumlot);
        float qun_maximum=Float.parseFloat(security_maximumlot);
        if (qun_input>=qun_minimum && qun_input<=qun_maximum){
            // total_trade_volume still holds the open-order sum from the loop above, so the
            // starting quantity is added to it exactly once here.
            total_trade_volume=total_trade_volume+qun_input;
            if (total_trade_volume<=Float.parseFloat(symbol_maxlot)){
                bt_submit.setClickable(true);
                bt_submit.setBackgroundResource(R.drawable.login_but_selector);
                float gram_cal=qun_input*Float.parseFloat(symbol_gram);
                String str_gme=Float.toString(gram_cal);
                Tv_gms.setText("( " + str_gme + " gm)");
            }else {
                new AlertDialog.Builder(trade_exicution.this)
                        .setTitle("Volume")
                        .setMessage("You Have Not Enough Volume For Exicute This Trade. Please Enter proper Volume.")
                        .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

                            @Override
                            public void onClick(DialogInterface dialog,
                                                int which) {
                                bt_submit.setClickable(false);
                                bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                            }
                        }).setIcon(android.R.drawable.ic_dialog_alert)
                        .setCancelable(false).show();
                bt_submit.setClickable(false);
                bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
            }
        } else {
            new AlertDialog.Builder(trade_exicution.this)
                    .setTitle("Volume")
                    .setMessage("You Have Not Enough Volume For Exicute This Trade. Please Enter proper Volume.")
                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

                        @Override
                        public void onClick(DialogInterface dialog,
                                            int which) {
                        }
                    }).setIcon(android.R.drawable.ic_dialog_alert)
                    .setCancelable(false).show();
            bt_submit.setClickable(false);
            bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
        }
        // Free margin is computed in the background. Until this task finishes, f_freemargin is 0,
        // and any order with a positive margin fails the margin check in Order_service.
        new Load_freemargin().execute();
        // Submit dispatch by label. Market and request types start Order_service directly, and
        // pending limits first require a price that passes the freeze-level rule against the
        // latest rate.
        bt_submit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                if (selectedSpinner.equals("Buy Market Execution")) {
                    new Order_service().execute();

                }
                else if (selectedSpinner.equals("Sell Market Execution")) {
                    new Order_service().execute();
                }
                else if (selectedSpinner.equals("Buy Pending Limit")) {
                    // An empty price puts an error on the field and starts no task.
                    if (ed_prize.getText().toString().isEmpty()) {
                        ed_prize.setError("Enter Prize");
                    } else {
                        // The price is checked again here because the poll may have changed
                        // symbol_ask_rate since the watcher last ran. The rule is the same: price
                        // ≤ ask − freeze level.
                        float inserted_rate = Float.parseFloat(ed_prize
                                .getText().toString());
                        float base_rate = Float.parseFloat(symbol_ask_rate);
                        float freez_level = Float.parseFloat(symbol_freez_level);
                        float current_with_fl_rate = base_rate - freez_level;
                        if (inserted_rate <= current_with_fl_rate)
                        {
                            new Order_service().execute();
                        } else {
                                // A rejected price shows the freeze-level alert and greys the
                                // button. It stays grey until the price or quantity watcher
                                // enables it again.
                                new AlertDialog.Builder(trade_exicution.this)
                                        .setTitle("Freez Level")
                                        .setMessage("Please Insert Proper Limit Prize.")
                                        .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                            }
                                        }).setIcon(android.R.drawable.ic_dialog_alert)
                                        .setCancelable(false).show();
                                bt_submit.setClickable(false);
                                bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                        }
                    }
                } else if (selectedSpinner.equals("Sell Pending Limit")) {
                    if (ed_prize.getText().toString().isEmpty()) {
                        ed_prize.setError("Enter Prize");
                    } else {
                        // Sell side of the same check: the price must be at least bid + freeze
                        // level, using the bid from the latest poll.
                        float inserted_rate = Float.parseFloat(ed_prize
                                .getText().toString());
                        float base_rate = Float.parseFloat(symbol_bid_rate);
                        float freez_level = Float.parseFloat(symbol_freez_level);
                        float current_rate = base_rate + freez_level;
                        if (inserted_rate >= current_rate) {
                            new Order_service().execute();
                        } else {
                                new AlertDialog.Builder(trade_exicution.this)
                                        .setTitle("Freez Level")
                                        .setMessage("Please Insert Proper Limit Prize.")
                                        .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(DialogInterface dialog,
                                                                int which) {
                                            }
                                        }).setIcon(android.R.drawable.ic_dialog_alert)
                                        .setCancelable(false).show();
                                bt_submit.setClickable(false);
                                bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                        }
                    }
                } else if (selectedSpinner.equals("Buy Request")) {
                    // Request types skip the price check; Order_service applies the margin and
                    // same-type checks.
                    new Order_service().execute();
                }
                else if (selectedSpinner.equals("Sell Request")) {
                    new Order_service().execute();
                }

            }
        });
        //----todisplay gms on activity start----------------
        float gram_calculation = Float.parseFloat(security_minimumlot)*
                Float.parseFloat(symbol_gram);
        String str_gme=Float.toString(gram_calculation);
        Tv_gms.setText("( " + str_gme + " gm)");
        //----------------------------------------------------
        Im_add.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ed_quantity.getText().toString().equals("")) {
                    float add_one = Float.parseFloat(ed_quantity.getText().toString());
                    if (Float.parseFloat(security_maximumlot)>add_one) {
                        add_one = add_one + 1;
                        float gram_cal = add_one * Float
                                .parseFloat(symbol_gram);
                        String str_gme = Float.toString(gram_cal);
                        Tv_gms.setText("( " + str_gme + " gm)");
                        String str_vlm = Float.toString(add_one);
                        // setText fires the quantity watcher, which runs the volume and status
                        // rules again for the new value.
                        ed_quantity.setText(str_vlm);
                    }else {
                        new AlertDialog.Builder(trade_exicution.this)
                                .setTitle("Volume")
                                .setMessage("We Have Reach To Your Maximum Volume Limit.")
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                }).setIcon(android.R.drawable.ic_dialog_alert)
                                .setCancelable(false).show();
                    }
                }
            }
        });
        // The − image steps down by one while the quantity is above MinimumLots. With a minimum of
        // 1, the value 3 becomes "2.0", the value 1 shows the minimum alert, and 1.5 becomes 0.5,
        // which the watcher rejects.
        Im_min.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!ed_quantity.getText().toString().equals("")) {
                    float add_one = Float.parseFloat(ed_quantity.getText().toString());
                    if (Float.parseFloat(security_minimumlot)<add_one) {
                        add_one = add_one - 1;
                        float gram_cal = add_one * Float
                                .parseFloat(symbol_gram);
                        String str_gme = Float.toString(gram_cal);
                        Tv_gms.setText("( " + str_gme + " gm)");
                        String str_vlm = Float.toString(add_one);
                        ed_quantity.setText(str_vlm);
                    }else {
                        new AlertDialog.Builder(trade_exicution.this)
                                .setTitle("Volume")
                                .setMessage("We Have Reach To Your Minimum Volume Limit.")
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                    }
                                }).setIcon(android.R.drawable.ic_dialog_alert)
                                .setCancelable(false).show();
                    }
                }
            }
        });


    }
    /**
     * Fills the spinner from one of two string arrays, chosen by the symbol's Execution column. It
     * installs a listener that stores selectedSpinner, shows or hides the price row, sets the
     * button label, and applies the TradeStatus rules for the new side.
     */
    public void addListenerOnSpinnerItemSelection() {

        // "Market" symbols use the trade_type array, and "Request" symbols use trade_type_request.
        if (symbol_exicution.equals("Market")){
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                    this,R.layout.spinner_item,
                    getResources().getStringArray(R.array.trade_type));
            spinnerArrayAdapter
                    .setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
            spinner1.setAdapter(spinnerArrayAdapter);
            spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                    // Stored for all the other callbacks: the watchers, the poll, the submit click
                    // and Order_service all branch on this label.
                    selectedSpinner = spinner1.getSelectedItem().toString();
                    if (selectedSpinner.equals("Buy Market Execution")) {
                        // Market types hide the price row, because they send "0" as the limit.
                        // Pending limits show the row, because their typed price becomes StrLimit.
                        lay_prize.setVisibility(View.GONE);
                        bt_submit.setText("Buy By Market");
                        bit_one = 0;
                    } else if (selectedSpinner.equals("Sell Market Execution")) {
                        lay_prize.setVisibility(View.GONE);
                        bt_submit.setText("Sell By Market");
                        bit_one = 0;
                    } else if (selectedSpinner.equals("Buy Pending Limit")) {
                        lay_prize.setVisibility(View.VISIBLE);
                        bt_submit.setText("Buy Limit Place");
                    } else if (selectedSpinner.equals("Sell Pending Limit")) {
                        lay_prize.setVisibility(View.VISIBLE);
                        bt_submit.setText("Sell Limit Place");
                    }
                    // The same TradeStatus rules as the quantity watcher, applied on each
                    // selection so the button matches the newly chosen side without a quantity
                    // edit.
                    if (login_trade_status.equals("1")) {
                        if (symbol_trade_status.equals("No") || symbol_trade_status.equals("Close only")) {
                            bt_submit.setClickable(false);
                            bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                        }else {
                            if (selectedSpinner.equals("Buy Market Execution") || selectedSpinner.equals("Buy Pending Limit")) {
                                bit_one = 0;
                                bt_submit.setClickable(true);
                                bt_submit.setBackgroundResource(R.drawable.login_but_selector);
                            } else {
                                bt_submit.setClickable(false);
                                bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                            }
                        }
                    } else if (login_trade_status.equals("2")) {
                        if (symbol_trade_status.equals("No") || symbol_trade_status.equals("Close only")) {
                            bt_submit.setClickable(false);
                            bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                        } else {
                            if (group_openonly.equals("true")) {
                                bt_submit.setClickable(false);
                                bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                            } else {
                                if (selectedSpinner.equals("Sell Market Execution") || selectedSpinner.equals("Sell Pending Limit")) {
                                    bit_one = 0;
                                    bt_submit.setClickable(true);
                                    bt_submit.setBackgroundResource(R.drawable.login_but_selector);
                                } else {
                                    bt_submit.setClickable(false);
                                    bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                                }
                            }
                        }
                    } else if (login_trade_status.equals("3")) {
                        if (symbol_trade_status.equals("No") || symbol_trade_status.equals("Close only")) {
                            bt_submit.setClickable(false);
                            bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                        } else {
                            if (group_openonly.equals("true")) {
                                if (selectedSpinner.equals("Buy Market Execution") || selectedSpinner.equals("Buy Pending Limit") ||
                                        selectedSpinner.equals("Buy Request")) {
                                    bit_one = 0;
                                    bt_submit.setClickable(true);
                                    bt_submit.setBackgroundResource(R.drawable.login_but_selector);
                                } else {
                                    bt_submit.setClickable(false);
                                    bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                                }
                            } else {
                                bt_submit.setClickable(true);
                                bt_submit.setBackgroundResource(R.drawable.login_but_selector);
                            }
                        }
                    } else if (login_trade_status.equals("4")) {
                        // Status "4" disables submission for every label on the list.
                        bt_submit.setClickable(false);
                        bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                    }
                }

                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });

        }else if (symbol_exicution.equals("Request")) {
            ArrayAdapter<String> spinnerArrayAdapter = new ArrayAdapter<String>(
                    this, R.layout.spinner_item,
                    getResources().getStringArray(R.array.trade_type_request));
            spinnerArrayAdapter
                    .setDropDownViewResource(android.R.layout.simple_list_item_single_choice);
            spinner1.setAdapter(spinnerArrayAdapter);
            spinner1.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                @Override
                public void onItemSelected(AdapterView<?> arg0, View arg1,
                                           int arg2, long arg3) {
                    selectedSpinner = spinner1.getSelectedItem().toString();
                    // Both request types hide the price row and reset bit_one, like the market
                    // types of the other list.
                    if (selectedSpinner.equals("Buy Request")) {
                        lay_prize.setVisibility(View.GONE);
                        bt_submit.setText("Buy Request");
                        bit_one = 0;
                    } else if (selectedSpinner.equals("Sell Request")) {
                        lay_prize.setVisibility(View.GONE);
                        bt_submit.setText("Sell Request");
                        bit_one = 0;
                    }
                    // The same TradeStatus rules, with the request labels counted among the buy
                    // and sell types.
                    if (login_trade_status.equals("1")) {
                        if (symbol_trade_status.equals("No") || symbol_trade_status.equals("Close only")) {
                            bt_submit.setClickable(false);
                            bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                        }else {
                            if (selectedSpinner.equals("Buy Market Execution") || selectedSpinner.equals("Buy Pending Limit") ||
                                    selectedSpinner.equals("Buy Request")) {
                                bt_submit.setClickable(true);
                                bt_submit.setBackgroundResource(R.drawable.login_but_selector);
                            } else {
                                bt_submit.setClickable(false);
                                bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                            }
                        }
                    } else if (login_trade_status.equals("2")) {
                        if (symbol_trade_status.equals("No") || symbol_trade_status.equals("Close only")) {
                            bt_submit.setClickable(false);
                            bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                        } else {
                            if (group_openonly.equals("true")) {
                                bt_submit.setClickable(false);
                                bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                            } else {
                                if (selectedSpinner.equals("Sell Market Execution") || selectedSpinner.equals("Sell Pending Limit") ||
                                        selectedSpinner.equals("Sell Request")) {
                                    bt_submit.setClickable(true);
                                    bt_submit.setBackgroundResource(R.drawable.login_but_selector);
                                } else {
                                    bt_submit.setClickable(false);
                                    bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                                }
                            }
                        }
                    } else if (login_trade_status.equals("3")) {
                        if (symbol_trade_status.equals("No") || symbol_trade_status.equals("Close only")) {
                            bt_submit.setClickable(false);
                            bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                        } else {
                            if (group_openonly.equals("true")) {
                                if (selectedSpinner.equals("Buy Market Execution") || selectedSpinner.equals("Buy Pending Limit") ||
                                        selectedSpinner.equals("Buy Request")) {
                                    bt_submit.setClickable(true);
                                    bt_submit.setBackgroundResource(R.drawable.login_but_selector);
                                } else {
                                    bt_submit.setClickable(false);
                                    bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                                }
                            } else {
                                bt_submit.setClickable(true);
                                bt_submit.setBackgroundResource(R.drawable.login_but_selector);
                            }
                        }
                    } else if (login_trade_status.equals("4")) {
                        bt_submit.setClickable(false);
                        bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                    }
                }
                @Override
                public void onNothingSelected(AdapterView<?> arg0) {

                }
            });
        }

    }
    /**
     * Refreshes the header and the rate shown for the current side from the local symbol table.
     * The runnable from updateUI calls it every 400 ms on the main thread, and it does nothing
     * while Utils.isOnline reports no connection.
     */
    public void rate_display() {

        if (Utils.isOnline(mCon)) {

            String str_curt_rate;
            try {
                // its own connection: the background tasks use the screen's
                SQLiteDatabase db_symboldetail = openOrCreateDatabase(
                        "C_sltr_symbol.db",
                        Context.MODE_PRIVATE, null);
                Cursor cursor = db_symboldetail.rawQuery("SELECT * FROM C_sltr_Symbol_detail_table WHERE SymbolID=?",
                        new String[]{symbolid});

                // The last matching row is kept. If the lookup throws, the three fields keep their
                // previous values and the finally block shows those.
                while (cursor.moveToNext()) {
                    symbol_name = cursor.getString(cursor
                            .getColumnIndex("Symbol"));
                    symbol_ask_rate = cursor.getString(cursor
                            .getColumnIndex("Ask"));
                    symbol_bid_rate = cursor.getString(cursor
                            .getColumnIndex("Bid"));

                }
                cursor.close();
                db_symboldetail.close();
            } catch (Exception e) {
                // a failed lookup still shows the last known rates below
            } finally {
                // The finally block runs even after a failed query. While selectedSpinner is still
                // null the comparison below throws, and the runnable's catch schedules the next
                // poll anyway.
                tv_main_header.setText(symbol_name);
                if (selectedSpinner.equals("Buy Market Execution")
                        || selectedSpinner.equals("Buy Pending Limit") ||
                        selectedSpinner.equals("Buy Request")) {
                    // Buy types display the ask, which is the rate Order_service sends for them.
                    tv_rate_display.setText(symbol_ask_rate);
                    // Runs once per selection of a side: bit_one becomes 1 below and only the
                    // spinner listener resets it.
                    if (bit_one == 0) {
                        float base_rate = Float.parseFloat(symbol_ask_rate);
                        float freez_level = Float.parseFloat(symbol_freez_level);
                        float current_with_fl_rate = base_rate - freez_level;
                        str_curt_rate = String.valueOf(current_with_fl_rate);
                        if (str_curt_rate.endsWith(".0")) {
                            if (!str_curt_rate.equals(".0")) {
                                str_curt_rate = str_curt_rate.substring(0,
                                        str_curt_rate.length() - 2);

                            }
                        }
                        bit_one = 1;
                    }
                } else if (selectedSpinner.equals("Sell Market Execution")
                        || selectedSpinner.equals("Sell Pending Limit") ||
                        selectedSpinner.equals("Sell Request")) {
                    // Sell types display the bid, which is the rate Order_service sends for them.
                    tv_rate_display.setText(symbol_bid_rate);
                    if (bit_one == 0) {
                        float base_rate = Float.parseFloat(symbol_bid_rate);
                        float freez_level = Float.parseFloat(symbol_freez_level);
                        float current_with_fl_rate = base_rate + freez_level;
                        str_curt_rate = String.valueOf(current_with_fl_rate);
                        if (str_curt_rate.endsWith(".0")) {
                            if (!str_curt_rate.equals(".0")) {
                                str_curt_rate = str_curt_rate.substring(0,
                                        str_curt_rate.length() - 2);
                            }
                        }
                        bit_one = 1;
                    }
                }

            }

        }
    }
    /**
     * Whether the login's TradeStatus, the group's OpenOnly and the symbol's Trade allow a buy or a
     * sell type, by the quantity watcher's rules.
     */
    boolean tradeAllowed(boolean buy) {
        // The symbol's Trade setting is checked before any login status, so "No" or "Close only"
        // blocks both sides.
        if (symbol_trade_status.equals("No") || symbol_trade_status.equals("Close only")) {
            return false;
        } else if (login_trade_status.equals("1")) {
            return buy;
        } else if (login_trade_status.equals("2")) {
            return !buy && !group_openonly.equals("true");
        } else if (login_trade_status.equals("3")) {
            return buy || !group_openonly.equals("true");
        }
        // TradeStatus "4", and any value not handled above, allow neither side.
        return false;
    }

    /**
     * Margin = volume × InitialMargin × (100 / SetMargin). Example: 2 lots, an initial margin of
     * 500 and a SetMargin of 50 give 2 × 500 × 2 = 2000. A SetMargin of "0" makes the factor
     * Infinity in float arithmetic, so the margin check in Order_service fails. Empty or
     * non-numeric text in any of the three inputs throws NumberFormatException.
     */
    public String calculatemargnString() {
        // Reads the quantity field at call time, so the margin matches the quantity shown when
        // Order_service runs. Order_service calls this method twice per order: once for the check
        // and once for StrMargin.
        float f_volume = Float.parseFloat(ed_quantity.getText().toString());
        float f_inimargin = Float.parseFloat(symbol_initial_margin);
        float f_setmargin = Float.parseFloat(account_setmargin);
        // Example: a SetMargin of "25" gives a factor of 4, and "100" gives 1.
        float f_percentage = 100.0F / f_setmargin;
        float f_margin = f_volume * f_inimargin * f_percentage;
        return Float.toString(f_margin);
    }
    /**
     * Installs a runnable that reposts itself: each run calls rate_display and schedules the next
     * run 400 ms later, also after an exception, so one failure does not end the poll. The Handler
     * is bound to the looper of the calling thread, here the main thread.
     */
    public void updateUI() {
        handler = new Handler();
        runnable = new Runnable() {
            @Override
            public void run() {
                try {
                    rate_display();
                    handler.postDelayed(runnable, 400);
                } catch (Exception e) {
                    handler.postDelayed(runnable, 400);
                }
            }
        };
        handler.postDelayed(runnable, 0);
    }
    @Override
    public void onDestroy() {
        super.onDestroy();
        // Removing the pending callback ends the poll. Because each run posts the next one,
        // nothing else stops it once the screen is gone.
        handler.removeCallbacks(runnable);
    }
    /**
     * Computes free margin once: it reads the account Balance and every open order on all symbols,
     * sums their StrMargin values, and stores balance minus that sum in f_freemargin for the
     * margin check in Order_service.
     */
    public class Load_freemargin extends AsyncTask<String, String, String> {
        /**
         * One list per column of the open-order table, filled row by row so that index i refers to
         * the same order in every list.
         */
        ArrayList<String> open_list_productname,open_list_tradetype,open_list_lotsize,open_list_rate,
                open_list_datetime,open_list_orderid,open_list_pandl,open_list_margin,open_list_currentrate;
        String login_balance;
        @Override
        protected void onPreExecute() {

        }

        @Override
        protected String doInBackground(String... params) {
            open_list_productname=new ArrayList<>();
            open_list_tradetype=new ArrayList<>();
            open_list_lotsize=new ArrayList<>();
            open_list_rate=new ArrayList<>();
            open_list_datetime=new ArrayList<>();
            open_list_orderid=new ArrayList<>();
            open_list_pandl=new ArrayList<>();
            open_list_margin=new ArrayList<>();
            open_list_currentrate=new ArrayList<>();
            try {

                //------get balance----------
                // its own connections: the 400 ms poll and Order_service use the screen's
                SQLiteDatabase db_login = openOrCreateDatabase("C_sltr_login.db",
                        Context.MODE_PRIVATE, null);
                // Takes Balance from the last login row; with no row it stays null and the parse
                // below throws into the catch.
                Cursor cursor_login = db_login.rawQuery("SELECT * FROM C_sltr_login_detail",
                        null);

                while (cursor_login.moveToNext()) {
                    login_balance = cursor_login.getString(cursor_login.getColumnIndex("Balance"));
                }
                cursor_login.close();
                db_login.close();
                //---------------------------

                SQLiteDatabase db_symboldetail = openOrCreateDatabase(
                        "C_sltr_symbol.db",
                        Context.MODE_PRIVATE, null);
                Cursor cursor_open_order = db_symboldetail.rawQuery("SELECT * FROM C_sltr_open_order_detail_table", null);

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
                }
                cursor_open_order.close();
                db_symboldetail.close();
                // Adds onto the field values, which start at 0 and are never reset. A second run
                // on the same activity would therefore add to the first run's totals.
                for (int i=0;i<open_list_orderid.size();i++)
                {
                    f_margin=f_margin + Float.parseFloat(open_list_margin.get(i));
                    f_pandl=f_pandl + Float.parseFloat(open_list_pandl.get(i));
                }
                // Example: a balance of 10000 and open margins of 1500 and 500 give 8000. If any
                // parse fails, the catch leaves f_freemargin at its earlier value, which is 0 on
                // the first run.
                f_freemargin=Float.parseFloat(login_balance) - f_margin;
            } catch (Exception e) {

            }
            return "1";
        }

        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);

        }

    }
    /**
     * Sends the order. onPreExecute shows a blocking progress dialog. doInBackground checks
     * connectivity and margin, applies the hedge rule and calls the SOAP method. onPostExecute
     * reads traderesponse and either opens the confirmation screen or shows a toast.
     */
    public class Order_service extends AsyncTask<String, String, String> {

        /**
         * Created on the UI thread in onPreExecute. doInBackground closes it through runOnUiThread
         * on its early exits, and onPostExecute closes it at the end.
         */
        private ProgressDialog dialog;
        @Override
        protected void onPreExecute() {
            dialog = new ProgressDialog(trade_exicution.this);
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }

        @Override
        protected String doInBackground(String... params) {

            // When offline, the alert is shown on the UI thread, no request is built, and
            // traderesponse is left unchanged.
            if (Utils.isOnline(mCon)) {
                // Both values are logged before the comparison. A margin exactly equal to the free
                // margin is accepted.
                float f_cal_margin=Float.parseFloat(calculatemargnString());
                Log.d(TAG + "Calcultemargin",Float.toString(f_cal_margin));
                Log.d(TAG + "fremargin",Float.toString(f_freemargin));
                if (f_cal_margin<=f_freemargin){

                    // StrTradeType codes: 1 buy market, 2 sell market, 3 buy limit, 4 sell limit,
                    // 5 buy request, 6 sell request. The hedge check looks for open orders with
                    // the same code.
                    if (selectedSpinner.equals("Buy Market Execution")) {
                        submited_tradetype = "1";

                        db_symboldetail = openOrCreateDatabase(
                                "C_sltr_symbol.db",
                                Context.MODE_PRIVATE, null);
                        // Reads ProhibitHedgePositions from the group table with no filter, so the
                        // last row's value is used.
                        Cursor cursor = db_symboldetail.rawQuery("SELECT * FROM C_sltr_group_detail_table",
                                null);
                        while (cursor.moveToNext()) {
                            group_hadge_position = cursor.getString(cursor.getColumnIndex("ProhibitHedgePositions"));

                        }
                        cursor.close();
                        db_symboldetail.close();

                        // Only the exact text "1" turns on the check for an existing order of the
                        // same type; any other value sends the order directly.
                        if (group_hadge_position.equals("1")) {

                            db_symboldetail = openOrCreateDatabase(
                                    "C_sltr_symbol.db",
                                    Context.MODE_PRIVATE, null);
                            // submited_tradetype is one of the digit codes set in this method and
                            // is placed in the SQL text, while symbolid is passed as a bind value.
                            Cursor cursor1 = db_symboldetail.rawQuery("SELECT * FROM C_sltr_open_order_detail_table WHERE StrSymbolID = ?"
                                    + " AND StrTradeType = " + submited_tradetype, new String[]{symbolid});
                            while (cursor1.moveToNext()) {
                                order_tradetype = cursor1.getString(cursor1.getColumnIndex("StrTradeType"));
                            }
                            cursor1.close();
                            db_symboldetail.close();
                            // An open buy-market order on this symbol blocks the new one: the
                            // button is greyed and the dialog closes without an alert.
                            // onPostExecute then handles traderesponse as earlier attempts left
                            // it, which is "0" on the first attempt.
                            if ("1".equals(order_tradetype)) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        bt_submit.setClickable(false);
                                        bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                                        dialog.dismiss();
                                    }
                                });
                            } else {
                                // Market orders send the current ask as StrRate and "0" as
                                // StrLimit.
                                str_limit_pending_order = "0";
                                submited_rate = symbol_ask_rate;

                                local_ipadd = getLocalIpAddress();
                                login_id = utils.getPrefrence(constants.KEY_UNAME);
                                // Request for InsertOpenOrderDetailWithRegID in the tempuri.org
                                // namespace. Each value is sent as text; the "" + prefix turns a
                                // null field into the text "null".
                                SoapObject request = new SoapObject("http://tempuri.org/",
                                        "InsertOpenOrderDetailWithRegID");
                                request.addProperty("StrLoginID", "" + login_id);
                                request.addProperty("StrSymbolID", "" + symbolid);
                                request.addProperty("StrSymbolName", "" + symbol_name);
                                request.addProperty("StrRate", "" + submited_rate);
                                request.addProperty("StrIP", "" + local_ipadd);
                                request.addProperty("StrMac", "" + utils.getPrefrence(constants.KEY_MAC));
                                request.addProperty("StrVolume", "" + ed_quantity.getText().toString());
                                request.addProperty("StrTradeType", "" + submited_tradetype);
                                request.addProperty("StrTradeFrom", "android");
                                request.addProperty("StrMargin", calculatemargnString());
                                // The buy side sends the ask exchange rate; the sell branches send
                                // the bid exchange rate.
                                request.addProperty("StrExchange", "" + symbol_ask_ex_rate);
                                request.addProperty("StrLimit", str_limit_pending_order);
                                request.addProperty("RegID", ""+utils.getPrefrence(constants.KEY_REGID));

                                // SOAP 1.1 envelope with ksoap2's dotNet flag set, so the request
                                // is encoded in the style that ksoap2 uses for .NET services.
                                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                                envelope.setOutputSoapObject(request);
                                envelope.dotNet = true;
                                HttpTransportSE se = new HttpTransportSE(constants.url_service);
                                try {
                                    se.call("http://tempuri.org/InsertOpenOrderDetailWithRegID", envelope);
                                    // The reply's text becomes traderesponse, which onPostExecute
                                    // parses as an integer. On IOException or
                                    // XmlPullParserException, traderesponse keeps its previous
                                    // value.
                                    SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                                    traderesponse = response.toString();
                                    Log.d("trade response", traderesponse);

                                } catch (IOException | XmlPullParserException e) {

                                }
                            }
                        } else {
                            // Reached when ProhibitHedgePositions is not "1": the same request is
                            // sent without looking at existing open orders.
                            str_limit_pending_order = "0";
                            submited_rate = symbol_ask_rate;

                            local_ipadd = getLocalIpAddress();
                            login_id = utils.getPrefrence(constants.KEY_UNAME);
                            SoapObject request = new SoapObject("http://tempuri.org/",
                                    "InsertOpenOrderDetailWithRegID");
                            request.addProperty("StrLoginID", "" + login_id);
                            request.addProperty("StrSymbolID", "" + symbolid);
                            request.addProperty("StrSymbolName", "" + symbol_name);
                            request.addProperty("StrRate", "" + submited_rate);
                            request.addProperty("StrIP", "" + local_ipadd);
                            request.addProperty("StrMac", "" + utils.getPrefrence(constants.KEY_MAC));
                            request.addProperty("StrVolume", "" + ed_quantity.getText().toString());
                            request.addProperty("StrTradeType", "" + submited_tradetype);
                            request.addProperty("StrTradeFrom", "android");
                            request.addProperty("StrMargin", calculatemargnString());
                            request.addProperty("StrExchange", "" + symbol_ask_ex_rate);
                            request.addProperty("StrLimit", str_limit_pending_order);
                            request.addProperty("RegID", ""+utils.getPrefrence(constants.KEY_REGID));

                            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                                    SoapEnvelope.VER11);
                            envelope.setOutputSoapObject(request);
                            envelope.dotNet = true;

                            HttpTransportSE se = new HttpTransportSE(constants.url_service);

                            try {
                                se.call("http://tempuri.org/InsertOpenOrderDetailWithRegID", envelope);
                                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                                traderesponse = response.toString();
                                Log.d("trade response", traderesponse);

                            } catch (IOException | XmlPullParserException e) {

                            } catch (Exception e){

                            }
                        }

                    } else if (selectedSpinner.equals("Sell Market Execution")) {
                        // Sell market follows the same flow as buy market, with code "2" and the
                        // bid rates.
                        submited_tradetype = "2";

                        db_symboldetail = openOrCreateDatabase(
                                "C_sltr_symbol.db",
                                Context.MODE_PRIVATE, null);
                        Cursor cursor = db_symboldetail.rawQuery("SELECT * FROM C_sltr_group_detail_table",
                                null);
                        while (cursor.moveToNext()) {
                            group_hadge_position = cursor.getString(cursor.getColumnIndex("ProhibitHedgePositions"));
                        }
                        cursor.close();
                        db_symboldetail.close();

                        if (group_hadge_position.equals("1")) {
                            db_symboldetail = openOrCreateDatabase(
                                    "C_sltr_symbol.db",
                                    Context.MODE_PRIVATE, null);
                            Cursor cursor1 = db_symboldetail.rawQuery("SELECT * FROM C_sltr_open_order_detail_table WHERE StrSymbolID = ?"
                                            + " AND StrTradeType = " + submited_tradetype,
                                    new String[]{symbolid});
                            while (cursor1.moveToNext()) {
                                order_tradetype = cursor1.getString(cursor1.getColumnIndex("StrTradeType"));
                            }
                            cursor1.close();
                            db_symboldetail.close();
                            // Unlike the buy branch, a blocked sell shows the "Order Type" alert
                            // before greying the button.
                            if ("2".equals(order_tradetype)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new AlertDialog.Builder(trade_exicution.this)
                                                .setTitle("Order Type")
                                                .setMessage("You Have Done In This Order Type Before.")
                                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {
                                                    }
                                                }).setIcon(android.R.drawable.ic_dialog_alert)
                                                .setCancelable(false).show();
                                        bt_submit.setClickable(false);
                                        bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                                        dialog.dismiss();
                                    }
                                });
                            }else {
                                str_limit_pending_order = "0";
                                // Sell market orders go at the current bid, and StrLimit is "0".
                                submited_rate = symbol_bid_rate;

                                local_ipadd = getLocalIpAddress();
                                login_id = utils.getPrefrence(constants.KEY_UNAME);
                                SoapObject request = new SoapObject("http://tempuri.org/",
                                        "InsertOpenOrderDetailWithRegID");
                                request.addProperty("StrLoginID", "" + login_id);
                                request.addProperty("StrSymbolID", "" + symbolid);
                                request.addProperty("StrSymbolName", "" + symbol_name);
                                request.addProperty("StrRate", "" + submited_rate);
                                request.addProperty("StrIP", "" + local_ipadd);
                                request.addProperty("StrMac", "" + utils.getPrefrence(constants.KEY_MAC));
                                request.addProperty("StrVolume", "" + ed_quantity.getText().toString());
                                request.addProperty("StrTradeType", "" + submited_tradetype);
                                request.addProperty("StrTradeFrom", "android");
                                request.addProperty("StrMargin", calculatemargnString());
                                request.addProperty("StrExchange", "" + symbol_bid_ex_rate);
                                request.addProperty("StrLimit", str_limit_pending_order);
                                request.addProperty("RegID", ""+utils.getPrefrence(constants.KEY_REGID));

                                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                                envelope.setOutputSoapObject(request);
                                envelope.dotNet = true;
                                HttpTransportSE se = new HttpTransportSE(constants.url_service);
                                try {
                                    se.call("http://tempuri.org/InsertOpenOrderDetailWithRegID", envelope);
                                    SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                                    traderesponse = response.toString();
                                    Log.d("trade response", traderesponse);

                                } catch (IOException | XmlPullParserException e) {

                                }
                            }
                        } else {
                            // Hedging is not prohibited here, so the sell order is sent without
                            // the duplicate lookup.
                            str_limit_pending_order = "0";
                            submited_rate = symbol_bid_rate;

                            local_ipadd = getLocalIpAddress();
                            login_id = utils.getPrefrence(constants.KEY_UNAME);
                            SoapObject request = new SoapObject(
                                    "http://tempuri.org/",
                                    "InsertOpenOrderDetailWithRegID");
                            request.addProperty("StrLoginID", ""
                                    + login_id);
                            request.addProperty("StrSymbolID", ""
                                    + symbolid);
                            request.addProperty("StrSymbolName",
                                    "" + symbol_name);
                            request.addProperty("StrRate", ""
                                    + submited_rate);
                            request.addProperty("StrIP", "" + local_ipadd);
                            request.addProperty("StrMac", ""+utils.getPrefrence(constants.KEY_MAC));
                            request.addProperty("StrVolume", ""
                                    + ed_quantity.getText().toString());
                            request.addProperty("StrTradeType", ""
                                    + submited_tradetype);
                            request.addProperty("StrTradeFrom", "android");
                            request.addProperty("StrMargin",
                                    calculatemargnString());
                            request.addProperty("StrExchange", ""
                                    + symbol_bid_ex_rate);
                            request.addProperty("StrLimit",
                                    str_limit_pending_order);
                            request.addProperty("RegID", ""+utils.getPrefrence(constants.KEY_REGID));

                            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                                    SoapEnvelope.VER11);
                            envelope.setOutputSoapObject(request);
                            envelope.dotNet = true;

                            HttpTransportSE se = new HttpTransportSE(
                                    constants.url_service);

                            try {
                                se.call(
                                        "http://tempuri.org/InsertOpenOrderDetailWithRegID",
                                        envelope);
                                SoapPrimitive response = (SoapPrimitive) envelope
                                        .getResponse();
                                traderesponse = response.toString();
                                Log.d("trade response", traderesponse);

                            } catch (IOException | XmlPullParserException e) {

                            }
                        }

                    } else if (selectedSpinner.equals("Buy Pending Limit")) {
                        // Pending limits skip the hedge check. The typed price goes in StrLimit,
                        // while StrRate carries the current ask.
                        str_limit_pending_order = ed_prize.getText().toString();
                        submited_rate = symbol_ask_rate;
                        submited_tradetype = "3";

                        local_ipadd = getLocalIpAddress();
                        login_id = utils.getPrefrence(constants.KEY_UNAME);
                        SoapObject request = new SoapObject("http://tempuri.org/", "InsertOpenOrderDetailWithRegID");
                        request.addProperty("StrLoginID", "" + login_id);
                        request.addProperty("StrSymbolID", "" + symbolid);
                        request.addProperty("StrSymbolName", "" + symbol_name);
                        request.addProperty("StrRate", "" + submited_rate);
                        request.addProperty("StrIP", "" + local_ipadd);
                        request.addProperty("StrMac", ""+utils.getPrefrence(constants.KEY_MAC));
                        request.addProperty("StrVolume", "" + ed_quantity.getText().toString());
                        request.addProperty("StrTradeType", "" + submited_tradetype);
                        request.addProperty("StrTradeFrom", "android");
                        request.addProperty("StrMargin", calculatemargnString());
                        request.addProperty("StrExchange", "" + symbol_ask_ex_rate);
                        request.addProperty("StrLimit", str_limit_pending_order);
                        request.addProperty("RegID", ""+utils.getPrefrence(constants.KEY_REGID));

                        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                        envelope.setOutputSoapObject(request);
                        envelope.dotNet = true;
                        HttpTransportSE se = new HttpTransportSE(constants.url_service);
                        try {
                            se.call("http://tempuri.org/InsertOpenOrderDetailWithRegID", envelope);
                            SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                            traderesponse = response.toString();
                            Log.d("trade response", traderesponse);

                        } catch (IOException | XmlPullParserException e) {

                        }

                    } else if (selectedSpinner.equals("Sell Pending Limit")) {
                        // Sell limit uses code "4", sends the current bid as StrRate and the bid
                        // exchange rate, and puts the typed price in StrLimit.
                        str_limit_pending_order = ed_prize.getText().toString();
                        submited_rate = symbol_bid_rate;
                        submited_tradetype = "4";

                        local_ipadd = getLocalIpAddress();
                        login_id = utils.getPrefrence(constants.KEY_UNAME);
                        SoapObject request = new SoapObject(
                                "http://tempuri.org/",
                                "InsertOpenOrderDetailWithRegID");
                        request.addProperty("StrLoginID", "" + login_id);
                        request.addProperty("StrSymbolID", "" + symbolid);
                        request.addProperty("StrSymbolName",
                                "" + symbol_name);
                        request.addProperty("StrRate", "" + submited_rate);
                        request.addProperty("StrIP", "" + local_ipadd);
                        request.addProperty("StrMac", ""+utils.getPrefrence(constants.KEY_MAC));
                        request.addProperty("StrVolume", ""
                                + ed_quantity.getText().toString());
                        request.addProperty("StrTradeType", ""
                                + submited_tradetype);
                        request.addProperty("StrTradeFrom", "android");
                        request.addProperty("StrMargin",
                                calculatemargnString());
                        request.addProperty("StrExchange", ""
                                + symbol_bid_ex_rate);
                        request.addProperty("StrLimit", str_limit_pending_order);
                        request.addProperty("RegID", ""+utils.getPrefrence(constants.KEY_REGID));

                        SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                                SoapEnvelope.VER11);
                        envelope.setOutputSoapObject(request);
                        envelope.dotNet = true;

                        HttpTransportSE se = new HttpTransportSE(
                                constants.url_service);

                        try {
                            se.call(
                                    "http://tempuri.org/InsertOpenOrderDetailWithRegID",
                                    envelope);
                            SoapPrimitive response = (SoapPrimitive) envelope
                                    .getResponse();
                            traderesponse = response.toString();
                            Log.d("trade response", traderesponse);
                        } catch (IOException | XmlPullParserException e) {
                        }

                    } else if (selectedSpinner.equals("Buy Request")) {
                        // Buy request uses the same hedge flow as buy market, with code "5", the
                        // ask and the ask exchange rate.
                        submited_tradetype = "5";

                        db_symboldetail = openOrCreateDatabase(
                                "C_sltr_symbol.db",
                                Context.MODE_PRIVATE, null);
                        Cursor cursor = db_symboldetail.rawQuery("SELECT * FROM C_sltr_group_detail_table",
                                null);
                        while (cursor.moveToNext()) {
                            group_hadge_position = cursor.getString(cursor
                                    .getColumnIndex("ProhibitHedgePositions"));

                        }
                        cursor.close();
                        db_symboldetail.close();

                        if (group_hadge_position.equals("1")) {

                            db_symboldetail = openOrCreateDatabase(
                                    "C_sltr_symbol.db",
                                    Context.MODE_PRIVATE, null);
                            Cursor cursor1 = db_symboldetail.rawQuery(
                                    "SELECT * FROM C_sltr_open_order_detail_table WHERE StrSymbolID = ?"
                                    + " AND StrTradeType = " + submited_tradetype,
                                    new String[]{symbolid});
                            while (cursor1.moveToNext()) {
                                order_tradetype = cursor1.getString(cursor1.getColumnIndex("StrTradeType"));

                            }
                            cursor1.close();
                            db_symboldetail.close();
                            // A blocked buy request greys the button and closes the dialog without
                            // an alert, as buy market does.
                            if ("5".equals(order_tradetype)) {

                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        bt_submit.setClickable(false);
                                        bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                                        dialog.dismiss();
                                    }
                                });

                            }else {
                                str_limit_pending_order = "0";
                                submited_rate = symbol_ask_rate;

                                local_ipadd = getLocalIpAddress();
                                login_id = utils.getPrefrence(constants.KEY_UNAME);
                                SoapObject request = new SoapObject(
                                        "http://tempuri.org/",
                                        "InsertOpenOrderDetailWithRegID");
                                request.addProperty("StrLoginID", "" + login_id);
                                request.addProperty("StrSymbolID", "" + symbolid);
                                request.addProperty("StrSymbolName",
                                        "" + symbol_name);
                                request.addProperty("StrRate", "" + submited_rate);
                                request.addProperty("StrIP", "" + local_ipadd);
                                request.addProperty("StrMac", ""+utils.getPrefrence(constants.KEY_MAC));
                                request.addProperty("StrVolume", ""
                                        + ed_quantity.getText().toString());
                                request.addProperty("StrTradeType", ""
                                        + submited_tradetype);
                                request.addProperty("StrTradeFrom", "android");
                                request.addProperty("StrMargin",
                                        calculatemargnString());
                                request.addProperty("StrExchange", ""
                                        + symbol_ask_ex_rate);
                                request.addProperty("StrLimit", str_limit_pending_order);
                                request.addProperty("RegID", ""+utils.getPrefrence(constants.KEY_REGID));

                                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                                        SoapEnvelope.VER11);
                                envelope.setOutputSoapObject(request);
                                envelope.dotNet = true;

                                HttpTransportSE se = new HttpTransportSE(
                                        constants.url_service);

                                try {
                                    se.call(
                                            "http://tempuri.org/InsertOpenOrderDetailWithRegID",
                                            envelope);
                                    SoapPrimitive response = (SoapPrimitive) envelope
                                            .getResponse();
                                    traderesponse = response.toString();
                                    Log.d("trade response", traderesponse);

                                } catch (IOException | XmlPullParserException e) {

                                }
                            }

                        } else {
                            str_limit_pending_order = "0";
                            submited_rate = symbol_ask_rate;

                            local_ipadd = getLocalIpAddress();
                            login_id = utils.getPrefrence(constants.KEY_UNAME);
                            SoapObject request = new SoapObject("http://tempuri.org/", "InsertOpenOrderDetailWithRegID");
                            request.addProperty("StrLoginID", "" + login_id);
                            request.addProperty("StrSymbolID", "" + symbolid);
                            request.addProperty("StrSymbolName", "" + symbol_name);
                            request.addProperty("StrRate", "" + submited_rate);
                            request.addProperty("StrIP", "" + local_ipadd);
                            request.addProperty("StrMac", ""+utils.getPrefrence(constants.KEY_MAC));
                            request.addProperty("StrVolume", "" + ed_quantity.getText().toString());
                            request.addProperty("StrTradeType", "" + submited_tradetype);
                            request.addProperty("StrTradeFrom", "android");
                            request.addProperty("StrMargin", calculatemargnString());
                            request.addProperty("StrExchange", "" + symbol_ask_ex_rate);
                            request.addProperty("StrLimit", str_limit_pending_order);
                            request.addProperty("RegID", ""+utils.getPrefrence(constants.KEY_REGID));

                            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                            envelope.setOutputSoapObject(request);
                            envelope.dotNet = true;
                            HttpTransportSE se = new HttpTransportSE(
                                    constants.url_service);

                            try {
                                se.call("http://tempuri.org/InsertOpenOrderDetailWithRegID", envelope);
                                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                                traderesponse = response.toString();
                                Log.d("trade response", traderesponse);

                            } catch (IOException | XmlPullParserException e) {

                            }
                        }

                    } else if (selectedSpinner.equals("Sell Request")) {
                        // Sell request uses code "6", the bid and the bid exchange rate, with the
                        // same hedge flow.
                        submited_tradetype = "6";

                        db_symboldetail = openOrCreateDatabase(
                                "C_sltr_symbol.db",
                                Context.MODE_PRIVATE, null);
                        Cursor cursor = db_symboldetail.rawQuery("SELECT * FROM C_sltr_group_detail_table",
                                null);
                        while (cursor.moveToNext()) {
                            group_hadge_position = cursor.getString(cursor.getColumnIndex("ProhibitHedgePositions"));

                        }
                        cursor.close();
                        db_symboldetail.close();

                        if (group_hadge_position.equals("1")) {
                            db_symboldetail = openOrCreateDatabase(
                                    "C_sltr_symbol.db",
                                    Context.MODE_PRIVATE, null);
                            Cursor cursor1 = db_symboldetail.rawQuery("SELECT * FROM C_sltr_open_order_detail_table WHERE StrSymbolID = ?"
                                    + " AND StrTradeType = " + submited_tradetype,
                                    new String[]{symbolid});
                            while (cursor1.moveToNext()) {
                                order_tradetype = cursor1.getString(cursor1.getColumnIndex("StrTradeType"));
                            }
                            cursor1.close();
                            db_symboldetail.close();
                            // A blocked sell request shows the "Order Type" alert, as sell market
                            // does.
                            if ("6".equals(order_tradetype)) {
                                runOnUiThread(new Runnable() {
                                    @Override
                                    public void run() {
                                        new AlertDialog.Builder(trade_exicution.this)
                                                .setTitle("Order Type")
                                                .setMessage("You Have Done In This Order Type Before.")
                                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

                                                    @Override
                                                    public void onClick(DialogInterface dialog,
                                                                        int which) {

                                                    }
                                                }).setIcon(android.R.drawable.ic_dialog_alert)
                                                .setCancelable(false).show();
                                        bt_submit.setClickable(false);
                                        bt_submit.setBackgroundResource(R.drawable.gray_submit_bg);
                                        dialog.dismiss();
                                    }
                                });
                            }  else {
                                str_limit_pending_order = "0";
                                submited_rate = symbol_bid_rate;

                                local_ipadd = getLocalIpAddress();
                                login_id = utils.getPrefrence(constants.KEY_UNAME);
                                SoapObject request = new SoapObject("http://tempuri.org/", "InsertOpenOrderDetailWithRegID");
                                request.addProperty("StrLoginID", "" + login_id);
                                request.addProperty("StrSymbolID", "" + symbolid);
                                request.addProperty("StrSymbolName", "" + symbol_name);
                                request.addProperty("StrRate", "" + submited_rate);
                                request.addProperty("StrIP", "" + local_ipadd);
                                request.addProperty("StrMac", ""+utils.getPrefrence(constants.KEY_MAC));
                                request.addProperty("StrVolume", "" + ed_quantity.getText().toString());
                                request.addProperty("StrTradeType", "" + submited_tradetype);
                                request.addProperty("StrTradeFrom", "android");
                                request.addProperty("StrMargin", calculatemargnString());
                                request.addProperty("StrExchange", "" + symbol_bid_ex_rate);
                                request.addProperty("StrLimit", str_limit_pending_order);
                                request.addProperty("RegID", ""+utils.getPrefrence(constants.KEY_REGID));

                                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                                        SoapEnvelope.VER11);
                                envelope.setOutputSoapObject(request);
                                envelope.dotNet = true;
                                HttpTransportSE se = new HttpTransportSE(
                                        constants.url_service);

                                try {
                                    se.call("http://tempuri.org/InsertOpenOrderDetailWithRegID", envelope);
                                    SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
                                    traderesponse = response.toString();
                                    Log.d("trade response", traderesponse);

                                } catch (IOException | XmlPullParserException e) {
                                }
                            }

                        } else {
                            str_limit_pending_order = "0";
                            submited_rate = symbol_bid_rate;

                            local_ipadd = getLocalIpAddress();
                            login_id = utils.getPrefrence(constants.KEY_UNAME);
                            SoapObject request = new SoapObject(
                                    "http://tempuri.org/",
                                    "InsertOpenOrderDetailWithRegID");
                            request.addProperty("StrLoginID", "" + login_id);
                            request.addProperty("StrSymbolID", "" + symbolid);
                            request.addProperty("StrSymbolName",
                                    "" + symbol_name);
                            request.addProperty("StrRate", "" + submited_rate);
                            request.addProperty("StrIP", "" + local_ipadd);
                            request.addProperty("StrMac", ""+utils.getPrefrence(constants.KEY_MAC));
                            request.addProperty("StrVolume", ""
                                    + ed_quantity.getText().toString());
                            request.addProperty("StrTradeType", ""
                                    + submited_tradetype);
                            request.addProperty("StrTradeFrom", "android");
                            request.addProperty("StrMargin",
                                    calculatemargnString());
                            request.addProperty("StrExchange", ""
                                    + symbol_bid_ex_rate);
                            request.addProperty("StrLimit", str_limit_pending_order);
                            request.addProperty("RegID", ""+utils.getPrefrence(constants.KEY_REGID));

                            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                                    SoapEnvelope.VER11);
                            envelope.setOutputSoapObject(request);
                            envelope.dotNet = true;
                            HttpTransportSE se = new HttpTransportSE(
                                    constants.url_service);

                            try {
                                se.call(
                                        "http://tempuri.org/InsertOpenOrderDetailWithRegID",
                                        envelope);
                                SoapPrimitive response = (SoapPrimitive) envelope
                                        .getResponse();
                                traderesponse = response.toString();
                                Log.d("trade response", traderesponse);

                            } catch (IOException | XmlPullParserException e) {
                            }
                        }

                    }

                } else {
                    // Margin failure: an alert is shown on the UI thread and no request is sent,
                    // so traderesponse keeps its earlier value.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            new AlertDialog.Builder(trade_exicution.this)
                                    .setTitle("Margin")
                                    .setMessage("You Have Not Enough Margin For Exicute This Trade.")
                                    .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

                                        @Override
                                        public void onClick(DialogInterface dialog,
                                                            int which) {
                                        }
                                    }).setIcon(android.R.drawable.ic_dialog_alert)
                                    .setCancelable(false).show();
                            dialog.dismiss();
                        }
                    });
                }
            }else {
                // Offline at submit time: the connection alert is shown and the dialog closed;
                // onPostExecute then runs its own connectivity check.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(trade_exicution.this)
                                .setTitle("Internet Connection")
                                .setMessage("Internet Connection Not Ditected please Check Internet Connection On Your Device.")
                                .setNegativeButton(R.string.ok, new DialogInterface.OnClickListener() {

                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {

                                    }
                                }).setIcon(android.R.drawable.ic_dialog_alert)
                                .setCancelable(false).show();
                        dialog.dismiss();
                    }
                });
            }
            return "1";
        }

        /**
         * Runs on the UI thread. Example: a reply "1234", a quantity "2.0", "Buy Market
         * Execution", a symbol "SYM" and a rate "1850.5" give the text "1234 2.0 Buy Market
         * Execution SYM At 1850.5" for trade_conformation.
         */
        @Override
        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            if (Utils.isOnline(mCon)) {
                try {
                    // A reply of "0" or less shows the failure toast. Non-numeric text throws
                    // NumberFormatException, which the empty catch absorbs, so neither the
                    // confirmation nor the toast appears.
                    if (Integer.parseInt(traderesponse)>0){
                        Intent intent=null;
                        if (selectedSpinner.equals("Buy Market Execution")){
                            intent = new Intent(trade_exicution.this,
                                    trade_conformation.class);
                            intent.putExtra(
                                    "String_to_show",
                                    "" + traderesponse
                                            + " "
                                            + ed_quantity.getText().toString()
                                            + " Buy Market Execution "
                                            + symbol_name + " At "
                                            + submited_rate);
                            intent.putExtra("String_traderesponse",
                                    traderesponse);
                        } else if (selectedSpinner.equals("Sell Market Execution")){
                            intent = new Intent(trade_exicution.this,
                                    trade_conformation.class);
                            intent.putExtra(
                                    "String_to_show",
                                    "" + traderesponse
                                            + " "
                                            + ed_quantity.getText().toString()
                                            + " Sell Market Execution "
                                            + symbol_name + " At "
                                            + submited_rate);
                            intent.putExtra("String_traderesponse",
                                    traderesponse);
                        } else if (selectedSpinner.equals("Buy Pending Limit")){
                            intent = new Intent(trade_exicution.this,
                                    trade_conformation.class);
                            // Pending limits show the typed limit price in the message instead of
                            // the market rate that was sent as StrRate.
                            intent.putExtra(
                                    "String_to_show",
                                    "" + traderesponse
                                            + " "
                                            + ed_quantity.getText().toString()
                                            + " Buy Pending Limit "
                                            + symbol_name
                                            + " At "
                                            + ed_prize.getText()
                                            .toString());
                            intent.putExtra("String_traderesponse",
                                    traderesponse);
                        } else if (selectedSpinner.equals("Sell Pending Limit")){
                            intent = new Intent(trade_exicution.this,
                                    trade_conformation.class);
                            intent.putExtra(
                                    "String_to_show",
                                    "" + traderesponse
                                            + " "
                                            + ed_quantity.getText().toString()
                                            + " Sell Pending Limit "
                                            + symbol_name
                                            + " At "
                                            + ed_prize.getText()
                                            .toString());
                            intent.putExtra("String_traderesponse",
                                    traderesponse);
                        } else if (selectedSpinner.equals("Buy Request")){
                            intent = new Intent(trade_exicution.this,
                                    trade_conformation.class);
                            intent.putExtra(
                                    "String_to_show",
                                    "" + traderesponse
                                            + " "
                                            + ed_quantity.getText().toString()
                                            + " Buy Request "
                                            + symbol_name
                                            + " At "
                                            + submited_rate);
                            intent.putExtra("String_traderesponse",
                                    traderesponse);
                        } else if (selectedSpinner.equals("Sell Request")){
                            intent = new Intent(trade_exicution.this,
                                    trade_conformation.class);
                            intent.putExtra(
                                    "String_to_show",
                                    "" + traderesponse
                                            + " "
                                            + ed_quantity.getText().toString()
                                            + " Sell Request "
                                            + symbol_name + " At "
                                            + submited_rate);
                            intent.putExtra("String_traderesponse",
                                    traderesponse);
                        }
                        // finish removes this form from the back stack, so going back from the
                        // confirmation does not return to it.
                        startActivity(intent);
                        finish();
                    }else {
                        Toast.makeText(trade_exicution.this, "Your Trade Is Not Successfull", Toast.LENGTH_LONG).show();
                    }
                } catch (Exception e){

                }

            } else {
                // Already on the UI thread here, so runOnUiThread runs the alert at once instead
                // of posting it.
                runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        new AlertDialog.Builder(
                                trade_exicution.this)
                                .setTitle("Internet Connection")
                                .setMessage(
                                        "Internet Connection Not Ditected please Check Internet Connection On Your Device.")
                                .setNegativeButton(
                                        R.string.ok,
                                        new DialogInterface.OnClickListener() {

                                            @Override
                                            public void onClick(
                                                    DialogInterface dialog,
                                                    int which) {
                                            }
                                        })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setCancelable(false).show();

                    }
                });
            }
            // Closes the progress dialog on every path, including paths that already closed it
            // from doInBackground.
            dialog.dismiss();
        }
    }
    /**
     * Returns the first non-loopback address of the first interface that has one, as its text. It
     * returns null when there is no such address or listing the interfaces fails.
     */
    public String getLocalIpAddress() {
        try {
            for (Enumeration<NetworkInterface> en = NetworkInterface.getNetworkInterfaces(); en
                    .hasMoreElements();) {
                NetworkInterface intf = en.nextElement();
                for (Enumeration<InetAddress> enumIpAddr = intf
                        .getInetAddresses(); enumIpAddr.hasMoreElements();) {
                    InetAddress inetAddress = enumIpAddr.nextElement();
                    // Addresses are not filtered by family, so an IPv6 address is returned if an
                    // interface lists it first. The result is sent as StrIP.
                    if (!inetAddress.isLoopbackAddress()) { return inetAddress.getHostAddress(); }
                }
            }
        } catch (SocketException ex) {
        }
        return null;
    }
}
