/*
 * Shows one open order's name, rate, lot size and current rate, taken from the launching intent,
 * and lets the user delete that order on a remote SOAP service. The close button checks that the
 * three number fields are not empty and that a network is up, then asks for confirmation, and only
 * the dialog's Delete button starts Load_delete. That task sends the order id and the stored login
 * id and keeps the reply in the shared deleteresponse field. Its onPostExecute closes the screen
 * when the reply reads as a positive number. The back button just closes the screen.
 */
package com.wellavia.terminal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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

public class delete_popup extends AppCompatActivity
{
    EditText ed_name,ed_rate,ed_lot,ed_current;
    Button bu_close,bu_back;
    /**
     * The e_ values are read back from the edit fields on each close tap and are only checked for
     * being empty. The pr_ values are the intent extras as received, and of these only pr_orderid
     * goes into the request, together with login_id.
     */
    String e_rate,e_lotsize,e_currentrate,pr_volume,pr_currentrate,pr_name,pr_rate,pr_orderid;
    String deleteresponse,pr_symbolid,login_id;
    Context mCon;
    /**
     * Static, so isOnline can store into them from any caller. connected keeps its last value,
     * which is what isOnline returns when the lookup throws.
     */
    static ConnectivityManager connectivityManager;
    static boolean connected = false;
    private Utils utils;

    @Override
    public void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setGravity(Gravity.CENTER);
        setContentView(R.layout.delete_popup);
        mCon = this;
        utils=new Utils(this);

        bu_close = (Button) findViewById(R.id.b_close);
        bu_back = (Button) findViewById(R.id.b_back);


        ed_name = (EditText) findViewById(R.id.product_name);
        ed_rate = (EditText) findViewById(R.id.product_rate);
        ed_lot = (EditText) findViewById(R.id.product_lot);
        ed_current = (EditText) findViewById(R.id.product_current_rate);

        // Read from preferences through Utils and sent as StrLoginID with the delete request.
        login_id=utils.getPrefrence(constants.USER_LOGINID);
        // An extra the caller did not put comes back null, and setText then shows an empty field.
        pr_name = getIntent().getStringExtra("c_name");
        pr_orderid = getIntent().getStringExtra("c_orderid");
        pr_symbolid = getIntent().getStringExtra("c_symbolid");
        pr_rate = getIntent().getStringExtra("c_rate");
        pr_volume = getIntent().getStringExtra("c_lotsize");
        pr_currentrate = getIntent().getStringExtra("c_currentrate");


        ed_name.setText(pr_name);
        ed_rate.setText(pr_rate);
        ed_lot.setText(pr_volume);
        ed_current.setText(pr_currentrate);

        bu_close.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The fields are checked in this order and only the first empty one gets an error,
                // so with all three empty only the current rate field is marked.
                e_currentrate=ed_current.getText().toString();
                e_rate=ed_rate.getText().toString();
                e_lotsize=ed_lot.getText().toString();

                if(e_currentrate.equals(""))
                {
                    ed_current.setError("Insert Curent Rate");
                }
                else if(e_rate.equals(""))
                {
                    ed_rate.setError("Insert Rate Size");
                }
                else if(e_lotsize.equals(""))
                {
                    ed_lot.setError("Insert Lt Size");

                }
                else
                {
                    // Checked before the dialog so no confirmation is offered while offline. The
                    // task checks again because the network can drop in between.
                    if (isOnline(delete_popup.this))
                    {
                        new AlertDialog.Builder(delete_popup.this)
                                .setTitle("Delete Order")
                                .setMessage("Do You Want To Delete Your Order?")
                                .setPositiveButton("Delete", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        new Load_delete().execute();
                                    }
                                })
                                .setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int which) {
                                        // do nothing
                                    }
                                })
                                .setIcon(android.R.drawable.ic_dialog_alert)
                                .setCancelable(false)
                                .show();
                    }
                    else
                    {
                        // The click already runs on the UI thread, so runOnUiThread runs this
                        // toast at once.
                        runOnUiThread(new Runnable()
                        {
                            public void run()
                            {
                                Toast.makeText(getApplicationContext(), "Please check your internet connection......", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });

        bu_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v){
                finish();
            }
        });
    }

    /**
     * A new instance is made for each confirmation, since an AsyncTask can be executed only once.
     */
    public class Load_delete extends AsyncTask<String,String,String>
    {
        /**
         * Modal wait dialog that blocks further taps until onPostExecute dismisses it.
         */
        private ProgressDialog dialog;
        protected void onPreExecute()
        {
            super.onPreExecute();
            dialog = new ProgressDialog(delete_popup.this);
            dialog.setMessage("Please wait...");
            dialog.setCancelable(false);
            dialog.setCanceledOnTouchOutside(false);
            dialog.show();
        }
        protected String doInBackground(String... params)
        {
            if (isOnline(delete_popup.this))
            {
                SoapObject request = new SoapObject("http://tempuri.org/","DeleteOpenOrderDetail");
                // The "" + prefix sends the text "null" when the extra or the preference was
                // missing, rather than a null property.
                request.addProperty("StrOpenOrderID", ""+pr_orderid);
                request.addProperty("StrLoginID", ""+login_id);
                Log.d("request", request.toString());
                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                // Makes ksoap2 serialize the request in the form .NET services expect.
                envelope.dotNet = true;
                HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.url_service);
                try {
                    // The SOAP action must match the service's method name. On IOException or a
                    // parse error the empty catch leaves deleteresponse unchanged.
                    androidHttpTransport.call("http://tempuri.org/DeleteOpenOrderDetail",envelope);
                    // The cast expects the reply to be a single primitive value. Its text is what
                    // onPostExecute later tests.
                    SoapPrimitive result = (SoapPrimitive) envelope.getResponse();
                    deleteresponse = result.toString();
                    Log.d("login response",deleteresponse);
                } catch (IOException | XmlPullParserException e) {
                }
            } else {

                // doInBackground runs off the UI thread, so the toast has to be posted to it.
                runOnUiThread(new Runnable() {
                    public void run() {
                        Toast.makeText(getApplicationContext(), "please check your internet connection......", Toast.LENGTH_SHORT).show();
                    }
                });
            }
            // This return value is not used by onPostExecute. The outcome travels in
            // deleteresponse, which stays null if the call failed.
            return "1";
        }

        protected void onPostExecute(String result)
        {
            super.onPostExecute(result);
            // Dismissed first, whichever way the reply is judged.
            dialog.dismiss();
            // The delete counts as done only when the reply is present and is a number above zero.
            // A null reply (offline, or the call threw), a reply that is no number, or a value of
            // zero or below keeps the screen open and shows the retry message.
            if(deleteresponse != null && deleteresponse.matches("-?\\d+(\\.\\d+)?") && Float.parseFloat(deleteresponse)>0)
            {
                // For example, a reply of "3" passes both tests and closes the screen, while "-1"
                // matches the number pattern but fails the > 0 test. The toast uses the
                // application context, so it still shows after finish().
                finish();
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        Toast.makeText(getApplicationContext(), "Your Order is Deleted Successfully", Toast.LENGTH_SHORT).show();
                    }
                });

            }
            else
            {
                runOnUiThread(new Runnable()
                {
                    public void run()
                    {
                        Toast.makeText(getApplicationContext(),"Your Order is Not Deleted. Plase Try Again", Toast.LENGTH_SHORT).show();
                    }
                });
            }
        }

    }

    /**
     * Asks the system for the active network and reports true only if one exists and is both
     * available and connected. The answer is also stored in the static connected field, so if the
     * lookup throws, the value stored by the previous call is returned instead.
     */
    public static boolean isOnline(Context con)
    {
        try
        {
            connectivityManager = (ConnectivityManager)
                    con.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isAvailable() &&
                    networkInfo.isConnected();
            return connected;
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return connected;
    }

    @Override
    public void onDestroy()
    {
        super.onDestroy();
    }
}
