/*
 * Collects a login ID and an email, checks both on the device, then asks the SOAP method
 * GetUserForgotPasswordDetail to handle a forgotten password. The submit listener validates the
 * fields and calls isOnline. When both pass, it builds and sends the request on a worker thread
 * and shows the service's reply as a toast through runOnUiThread. Str_response is written by that
 * worker before the toast runnable that reads it is posted. isOnline keeps its result in static
 * fields, so the last answer is shared across the class.
 */
package com.wellavia.terminal;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.wellavia.R;
import com.wellavia.Utils;
import com.wellavia.constants;

import java.io.IOException;
import java.util.regex.Pattern;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class For_pass_Activity extends AppCompatActivity {
    Context context;

    EditText Ed_Username, Ed_email;
    Button Btn_submit;
    String Str_response, Str_username, Str_email;
    Utils utils;
    public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}" + "\\@" + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,64}" + "(" + "\\." + "[a-zA-Z0-9][a-zA-Z0-9\\-]{0,25}" + ")+");
    /**
     * Written by isOnline. connected holds the last computed answer and is what isOnline returns
     * when the lookup throws.
     */
    static boolean connected = false;
    static ConnectivityManager connectivityManager;
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.forg_pass_activity);
        // Allow network calls on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        utils = new Utils(For_pass_Activity.this);
        context = this;
        Ed_Username = (EditText) findViewById(R.id.editText1);
        Ed_email = (EditText) findViewById(R.id.editText2);

        Btn_submit = (Button) findViewById(R.id.button1);


        // Checks run in order and stop at the first failure: an empty username marks the first
        // field, then an empty or malformed email marks the second. The network is touched only
        // when both checks pass.
        Btn_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Str_username=Ed_Username.getText().toString();
                Str_email = Ed_email.getText().toString();
                if (Str_username.equals("")) {
                    Ed_Username.setError("Fill username");
                }
                else if(Str_email.equals("")||!checkEmail(Str_email)){
                    Ed_email.setError("Fill Email Id");
                } else {
                    if (isOnline(context)) {
                        // the request runs off the UI thread, so a slow network doesn't freeze the screen
                        new Thread(new Runnable() {
                            @Override
                            public void run() {
                                // The SOAP action passed to call is the namespace followed by the
                                // method name. dotNet = true makes ksoap2 serialize the envelope
                                // in the form a .NET service expects.
                                SoapObject request = new SoapObject("http://tempuri.org/", "GetUserForgotPasswordDetail");
                                request.addProperty("LoginID", ""+Str_username);
                                request.addProperty("Email", ""+Str_email);
                                SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                                envelope.setOutputSoapObject(request);
                                envelope.dotNet = true;
                                HttpTransportSE transport = new HttpTransportSE(constants.url_service);
                                try {
                                    transport.call("http://tempuri.org/GetUserForgotPasswordDetail", envelope);
                                    // The cast requires the service to return a single simple
                                    // value. The reply is shown as-is in a toast rather than
                                    // parsed.
                                    SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

                                    Str_response = response.toString();
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), Str_response, Toast.LENGTH_SHORT).show();
                                        }
                                    });
                                    Log.d("login response", Str_response);
                                } catch (IOException e) {
                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), "please check your internet connection......", Toast.LENGTH_SHORT).show();

                                        }
                                    });
                                } catch (XmlPullParserException e) {

                                    runOnUiThread(new Runnable() {
                                        public void run() {
                                            Toast.makeText(getApplicationContext(), "please check your internet connection......", Toast.LENGTH_SHORT).show();

                                        }
                                    });
                                }
                            }
                        }).start();

                    } else {
                        // This branch already runs on the UI thread, so runOnUiThread runs the
                        // toast at once.
                        runOnUiThread(new Runnable() {
                            public void run() {
                                Toast.makeText(getApplicationContext(), "please check your internet connection......", Toast.LENGTH_SHORT).show();

                            }
                        });
                    }

                }

            }
        });
    }

    /**
     * The argument is not read; the result is the device's ANDROID_ID from secure settings.
     */
    public String getUniqueId(String uniquenumber) {
        return Settings.Secure.getString(getContentResolver(), Settings.Secure.ANDROID_ID);
    }


    /**
     * Reads Str_response as a number. Any value above zero counts as success and closes the
     * screen; zero or below keeps it open with an error toast. A non-numeric reply makes
     * Float.parseFloat throw NumberFormatException.
     */
    public void loginmet() {

                        if (Float.parseFloat(Str_response)>0) {

                            Toast.makeText(context,"Your Password Has Been Send To Your Registered Mobile No.", Toast.LENGTH_SHORT).show();

                          finish();

                        } else  {
                            Toast.makeText(context, "Entered Information LoginId Or Email Id Is invalid.", Toast.LENGTH_SHORT).show();
                        }


    }

    /**
     * Asks ConnectivityManager for the active network and counts the device online only when a
     * network exists and reports both available and connected. If the lookup throws, the error is
     * logged and the previous value of the static connected flag is returned, which stays false
     * until a check has returned true.
     */
    public static boolean isOnline(Context con) {

        try {

            connectivityManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
            connected = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
            return connected;
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        return connected;
    }


    /**
     * Finishes the activity first, then lets the default back handling run.
     */
    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
    private boolean checkEmail(String email) {
        return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
    }
}
