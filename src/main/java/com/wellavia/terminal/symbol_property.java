/*
 * Shows the trading properties of one symbol, whose id comes from the launching intent as
 * Symbol_id1. onCreate binds the views and starts Symbol_synch once. Its background step asks a
 * SOAP service for the symbol's property record and keeps the reply text. Its UI step splits that
 * text and writes the fields into the views. The close button and the back key both just finish
 * the screen.
 */
package com.wellavia.terminal;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import com.wellavia.R;
import com.wellavia.Utils;
import com.wellavia.constants;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class symbol_property extends AppCompatActivity
{
    /**
     * Both hold this activity, and context is the one handed to Utils.isOnline.
     */
    Context mCon,context;
    /**
     * The _s views and the session, quotes and trade headings are only bound. The reply fills the
     * _d views, the name and the _q and _t day views.
     */
    TextView tv_sym_name,tv_contract_size_s,tv_margin_initial_s,tv_margin_mantinace_s, tv_margin_hadge_s, tv_margin_percentage_s;
    TextView tv_trade_s, tv_exicution_s,tv_disc_s,tv_gram_s;
    ImageButton btn_close;
    String symbolid,s_sym_name,s_sym_contractsize,s_sym_initialmargin,s_sym_discriptio,s_sym_pendingorder,s_sym_currency;
    SQLiteDatabase db_symboldetail;
    TextView tv_mon_s,tv_tue_s,tv_wed_s,tv_thu_s,tv_fri_s,tv_sat_s,tv_sun_s,tv_quotes_h,tv_trade_h,tv_session_h;
    TextView tv_mon_q,tv_tue_q,tv_wed_q,tv_thu_q,tv_fri_q,tv_sat_q,tv_sun_q,tv_mon_t,tv_tue_t,tv_wed_t,tv_thu_t,tv_fri_t,tv_sat_t,tv_sun_t;
    TextView tv_contract_size_d,tv_margin_initial_d,tv_margin_mantinace_d, tv_margin_hadge_d, tv_margin_percentage_d;
    TextView tv_trade_d, tv_exicution_d,tv_disc_d,tv_gram_d, tv_profit_d;


    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.symbol_detail);
        mCon=this;
        context=this;


        // Null when the caller put no such extra; the "" + prefix in the request then sends the
        // text "null".
        symbolid = getIntent().getStringExtra("Symbol_id1");

        btn_close=(ImageButton)findViewById(R.id.comman_done);
        tv_sym_name=(TextView)findViewById(R.id.symbol_name);
        tv_contract_size_s=(TextView)findViewById(R.id.contractsize_s);
        tv_contract_size_d=(TextView)findViewById(R.id.contractsize_d);
        tv_margin_initial_s=(TextView)findViewById(R.id.margininitial_s);
        tv_margin_initial_d=(TextView)findViewById(R.id.margininitial_d);
        tv_margin_mantinace_s=(TextView)findViewById(R.id.marginmantinace_s);
        tv_margin_mantinace_d=(TextView)findViewById(R.id.marginmantinace_d);
        tv_margin_hadge_s=(TextView)findViewById(R.id.marginhedge_s);
        tv_margin_hadge_d=(TextView)findViewById(R.id.marginhedge_d);
        tv_margin_percentage_s=(TextView)findViewById(R.id.marginpercentage_s);
        tv_margin_percentage_d=(TextView)findViewById(R.id.marginpercentage_d);
        tv_trade_s=(TextView)findViewById(R.id.trade_s);
        tv_trade_d=(TextView)findViewById(R.id.trade_d);
        tv_exicution_s=(TextView)findViewById(R.id.execcution_s);
        tv_exicution_d=(TextView)findViewById(R.id.execcution_D);
        tv_disc_s=(TextView)findViewById(R.id.discription_s);
        tv_disc_d=(TextView)findViewById(R.id.discription_d);
        tv_session_h=(TextView)findViewById(R.id.session);
        tv_quotes_h=(TextView)findViewById(R.id.quotes);
        tv_trade_h=(TextView)findViewById(R.id.trade);
        tv_gram_s=(TextView)findViewById(R.id.gram_s);
        tv_gram_d=(TextView)findViewById(R.id.gram_d);
        tv_profit_d=(TextView)findViewById(R.id.profit_d);

        tv_sun_s=(TextView)findViewById(R.id.sunday_s);
        tv_sun_q=(TextView)findViewById(R.id.sunday_q);
        tv_sun_t=(TextView)findViewById(R.id.sunday_t);
        tv_mon_s=(TextView)findViewById(R.id.monday_s);
        tv_mon_q=(TextView)findViewById(R.id.monday_q);
        tv_mon_t=(TextView)findViewById(R.id.monday_t);
        tv_tue_s=(TextView)findViewById(R.id.tuesday_s);
        tv_tue_q=(TextView)findViewById(R.id.tuesday_q);
        tv_tue_t=(TextView)findViewById(R.id.tuesday_t);
        tv_wed_s=(TextView)findViewById(R.id.wednesday_s);
        tv_wed_q=(TextView)findViewById(R.id.wednesday_q);
        tv_wed_t=(TextView)findViewById(R.id.wednesday_t);
        tv_thu_s=(TextView)findViewById(R.id.thursday_s);
        tv_thu_q=(TextView)findViewById(R.id.thursday_q);
        tv_thu_t=(TextView)findViewById(R.id.thursday_t);
        tv_fri_s=(TextView)findViewById(R.id.friday_s);
        tv_fri_q=(TextView)findViewById(R.id.friday_q);
        tv_fri_t=(TextView)findViewById(R.id.friday_t);
        tv_sat_s=(TextView)findViewById(R.id.saturday_s);
        tv_sat_q=(TextView)findViewById(R.id.saturday_q);
        tv_sat_t=(TextView)findViewById(R.id.saturday_t);

        btn_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v)
            {
                finish();
            }
        });

        // Started after every view is bound, since onPostExecute writes straight into them.
        new Symbol_synch().execute();
    }

    @Override
    public void onBackPressed()
    {
        finish();
        super.onBackPressed();

    }

    /**
     * property_response belongs to the task, so each run starts with it null.
     */
    private class Symbol_synch extends AsyncTask<Void, Void, Void>
    {
        String property_response;
        protected void onPreExecute()
        {
            super.onPreExecute();
        }
        protected Void doInBackground(Void... params)
        {
            // Offline, nothing is requested and property_response stays null.
            if (Utils.isOnline(context))
            {
                SoapObject request = new SoapObject("http://tempuri.org/", "GetSymbolPropertyDetailbyID");
                request.addProperty("StrSymbolID",""+symbolid);
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                envelope.dotNet = true;
                HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.url_service);
                try
                {
                    // On IOException or a parse error the empty catch leaves property_response
                    // null.
                    androidHttpTransport.call("http://tempuri.org/GetSymbolPropertyDetailbyID", envelope);
                    // an empty reply, as for an unknown symbol, is read as an empty object, not a text
                    property_response = envelope.getResponse().toString();
                    Log.d("group_response", property_response);
                } catch (IOException | XmlPullParserException e)
                {
                }
            }
            return null;
        }
        @Override
        protected void onPostExecute(Void result)
        {
            super.onPostExecute(result);
            // When offline or when the call produced no reply, every view keeps its layout text.
            // A reply without the record and its 26 fields, such as the empty one for an unknown
            // symbol, leaves the layout text too.
            if (Utils.isOnline(context) && property_response != null && property_response.split("\\^").length > 1
                    && property_response.split("\\^")[1].split("~", -1).length >= 26) {
                // response records are separated by '^', fields by '~'
                String records[] = property_response.split("\\^");
                // records[0] is skipped, and the record shown is always the second one.
                String fields[]=records[1].split("~");

                // Field 0 is not shown. Fields 1 to 8 and 23 to 25 go to the name and detail
                // views, the detail ones with a ": " prefix, so a value of 100 in field 2 shows as
                // ": 100".
                tv_sym_name.setText(fields[1]);
                tv_contract_size_d.setText(": " + fields[2]);
                tv_margin_initial_d.setText(": " + fields[3]);
                tv_margin_mantinace_d.setText(": " + fields[4]);
                tv_margin_hadge_d.setText(": " + fields[5]);
                tv_margin_percentage_d.setText(": " + fields[6]);
                tv_trade_d.setText(": " + fields[7]);
                tv_exicution_d.setText(": " + fields[8]);
                tv_disc_d.setText(": " + fields[23]);
                tv_gram_d.setText(": " + fields[24]);
                tv_profit_d.setText(": " + fields[25]);

                // Fields 9 to 22 come in quote/trade pairs from Sunday to Saturday. Fields 9 and
                // 10 are Sunday's, 11 and 12 Monday's, and so on up to 21 and 22 for Saturday,
                // each written as is with no prefix.
                tv_sun_q.setText(fields[9]);
                tv_sun_t.setText(fields[10]);
                tv_mon_q.setText(fields[11]);
                tv_mon_t.setText(fields[12]);
                tv_tue_q.setText(fields[13]);
                tv_tue_t.setText(fields[14]);
                tv_wed_q.setText(fields[15]);
                tv_wed_t.setText(fields[16]);
                tv_thu_q.setText(fields[17]);
                tv_thu_t.setText(fields[18]);
                tv_fri_q.setText(fields[19]);
                tv_fri_t.setText(fields[20]);
                tv_sat_q.setText(fields[21]);
                tv_sat_t.setText(fields[22]);

            }
        }


    }

}
