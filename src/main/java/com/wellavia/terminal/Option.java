/*
 * Shows a small untitled window at the bottom of the screen for one symbol and decides whether its
 * trade link is enabled. onCreate reads account flags and ServerTime from the login table, then
 * the symbol row and its security row from the symbol database. It computes how many seconds the
 * symbol's last Date and Time lag the server time, then walks the market, account and symbol
 * flags. The property link and, when enabled, the trade link open their screens with the symbol ID
 * and then finish this one.
 */
package com.wellavia.terminal;

import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.wellavia.R;
import com.wellavia.Utils;
import com.wellavia.constants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.concurrent.TimeUnit;

public class Option extends AppCompatActivity {
    Button cancel;
    TextView tv_trade,tv_property,tv_name;
    Context mContext;
    /**
     * tade_diff is the number of seconds by which the stored server time is ahead of the symbol's
     * date and time. It is Integer.MAX_VALUE when parsing throws ParseException.
     */
    int tade_diff;
    SQLiteDatabase db_symboldetail,db_login;
    /**
     * These values are filled from the two databases before any flag is tested; a field with no
     * matching row stays null.
     */
    String  security_trade,symbol_trade,symbol_market,symbol_date,symbol_time,symbol_security_id,s_readonly,s_access,s_global_trade,s_login_date_time;
    Utils utils;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        this.getWindow().setGravity(Gravity.BOTTOM);
        setContentView(R.layout.activity_option);
        mContext = this;
        utils = new Utils(mContext);
        tv_trade=(TextView)findViewById(R.id.textView3);
        tv_property=(TextView)findViewById(R.id.textView2);
        cancel=(Button)findViewById(R.id.button1);
        tv_name=(TextView)findViewById(R.id.textView4);
        String symbol_id=getIntent().getStringExtra("Symbol_id");
        String nameshow=getIntent().getStringExtra("Symbol_name");
        tv_name.setText(nameshow);

        Animation anim = AnimationUtils.loadAnimation(getApplicationContext(),
                R.anim.slide_up_dialog);

        db_login = openOrCreateDatabase("C_sltr_login.db", Context.MODE_PRIVATE, null);
        Cursor cur_login = db_login.rawQuery("SELECT * FROM C_sltr_login_detail",null);
        // If several login rows exist, each pass overwrites the fields, so the last row returned
        // wins.
        while (cur_login.moveToNext()){

            s_readonly=cur_login.getString(cur_login.getColumnIndex("ReadOnlyPassword"));
            s_access=cur_login.getString(cur_login.getColumnIndex("TradeStatus"));
            s_global_trade=cur_login.getString(cur_login.getColumnIndex("GlobalTradeBit"));
            s_login_date_time=cur_login.getString(cur_login.getColumnIndex("ServerTime"));
        }
        cur_login.close();
        db_login.close();

        db_symboldetail=openOrCreateDatabase("C_sltr_symbol.db", Context.MODE_PRIVATE, null);
        // The symbol query should pick one row, and its SecurityID then selects the security row
        // whose Trade flag is read below. Both queries run before this database is closed.
        Cursor cur_symboldetail=db_symboldetail.rawQuery("SELECT * FROM C_sltr_Symbol_detail_table WHERE SymbolID=?",new String[]{String.valueOf(symbol_id)});
        while (cur_symboldetail.moveToNext()){
            symbol_market=cur_symboldetail.getString(cur_symboldetail.getColumnIndex("IsMareketClosed"));
            symbol_security_id=cur_symboldetail.getString(cur_symboldetail.getColumnIndex("SecurityID"));
            symbol_date=cur_symboldetail.getString(cur_symboldetail.getColumnIndex("Date"));
            symbol_time=cur_symboldetail.getString(cur_symboldetail.getColumnIndex("Time"));
        }
        cur_symboldetail.close();
        Cursor cur_securitydetail=db_symboldetail.rawQuery("SELECT * FROM C_sltr_security_detail_table WHERE SecurityID=?",new String[]{String.valueOf(symbol_security_id)});
        while (cur_securitydetail.moveToNext()){

            security_trade=cur_securitydetail.getString(cur_securitydetail.getColumnIndex("Trade"));

        }
        cur_securitydetail.close();
        db_symboldetail.close();

        // The two sources use different layouts: the login time uses dashes and the symbol date
        // uses slashes. The symbol date and time are joined with a space before parsing.
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        SimpleDateFormat dateFormat2 = new SimpleDateFormat("yyyy/MM/dd HH:mm:ss");

        try {
            Date startDate = dateFormat.parse(s_login_date_time);
            Date endDate = dateFormat2.parse(""+symbol_date + " " + symbol_time);
            // For a server time of 10:00:30 and a symbol time of 10:00:05 on the same day, the
            // difference is 25000 ms and tade_diff is 25. A symbol time later than the server time
            // gives a negative value.
            long difference = startDate.getTime() - endDate.getTime();

            tade_diff = (int) TimeUnit.MILLISECONDS.toSeconds(difference);

            // The computed gap in seconds is shown as a toast each time the window opens.
            Toast.makeText(getApplicationContext(),String.valueOf(tade_diff), Toast.LENGTH_SHORT).show();

        } catch (ParseException e) {
            // no usable symbol date or time: the rates count as stale
            tade_diff = Integer.MAX_VALUE;
        }

        // Only one path enables the link. It needs the market-wide flag "0", GlobalTradeBit "1",
        // ReadOnlyPassword other than "true", security Trade "1", TradeStatus neither "No" nor
        // "Close", and a symbol market flag of "0". Values not tested here, such as a symbol
        // market flag of "2", leave the link as the layout defined it.
        if(utils.getPrefrence(constants.IS_MARKET_CLOSED_ALL).equals("0")){
            if (s_global_trade.equals("1")) {
                if (s_readonly.equals("true")) {


                    tv_trade.setClickable(false);
                    tv_trade.setTextColor(Color.parseColor("#c3c3c3"));


                } else if (security_trade.equals("1")) {
                    if (s_access.equals("No") || s_access.equals("Close")) {
                        tv_trade.setClickable(false);
                        tv_trade.setTextColor(Color.parseColor("#c3c3c3"));

                    } else {
                        if (symbol_market.equals("0")) {

                            tv_trade.setClickable(true);
                            tv_trade.setTextColor(Color.parseColor("#1377e6"));

                            // Only this branch sets a click listener. It passes the symbol and
                            // security IDs under symbol_id2 and security_id2.
                            tv_trade.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    Intent intent = new Intent(Option.this, trade_exicution.class);
                                    intent.putExtra("symbol_id2", symbol_id);
                                    intent.putExtra("security_id2", symbol_security_id);
                                    startActivity(intent);
                                    finish();

                                }
                            });
                        } else {
                            if (symbol_market.equals("1")) {
                                tv_trade.setClickable(false);
                                tv_trade.setTextColor(Color.parseColor("#c3c3c3"));


                            }
                        }
                    }
                } else {
                    tv_trade.setClickable(false);
                    tv_trade.setTextColor(Color.parseColor("#c3c3c3"));
                }
            } else {
                // A GlobalTradeBit of "0" both disables the link and tells the user the trade
                // session is closed.
                if(s_global_trade.equals("0")){
                    Toast.makeText(mContext,"Trade session Closed. Please Contact to admin",Toast.LENGTH_SHORT).show();

                    tv_trade.setClickable(false);
                    tv_trade.setTextColor(Color.parseColor("#c3c3c3"));

                }
            }
        }
        else {
            // With the market-wide flag "1", none of the per-account or per-symbol flags are
            // consulted.
            if(utils.getPrefrence(constants.IS_MARKET_CLOSED_ALL).equals("1")){
                Toast.makeText(mContext,"Market is Closed. Please Contact to admin",Toast.LENGTH_SHORT).show();

                tv_trade.setClickable(false);
                tv_trade.setTextColor(Color.parseColor("#c3c3c3"));
            }
        }

        // Block trading when the symbol data lags the server time by more than 20 seconds
        if(tade_diff>20){
            // This check runs after all the flag branches, so a stale quote disables the link even
            // when the path above enabled it and set its listener. A failed time parse also lands
            // here through Integer.MAX_VALUE.
            tv_trade.setClickable(false);
            tv_trade.setTextColor(Color.parseColor("#c3c3c3"));
        }

        // The property screen needs only the symbol ID, so it is reachable whatever the trade
        // flags say.
        tv_property.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent= new Intent(Option.this,symbol_property.class);
                intent.putExtra("Symbol_id1",symbol_id);
                startActivity(intent);
                finish();
            }
        });

        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Attaches the slide-up animation loaded earlier, then closes the window.
                cancel.setAnimation(anim);
                finish();
            }
        });
    }
}
