/*
 * Signs a user in through the SOAP method GetUserDetailWithRegID and, on success, stores the
 * returned account record before opening Bottom_Menu_Activity. The login listener validates input,
 * shows a blocking progress dialog and runs the call on a worker thread, which leaves the reply in
 * Str_loginresponse. A Handler created on the UI thread then runs loginmet and dismisses the
 * dialog. loginmet uses the reply's first character or its AccountID header to decide whether to
 * show a message or to save the account to preferences, the session and the C_sltr_login.db table
 * that Option reads. Two underlined labels open Reg_Activity and For_pass_Activity.
 */
package com.wellavia.terminal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.StrictMode;
import android.provider.Settings;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.wellavia.R;
import com.wellavia.SessionManager;
import com.wellavia.Utils;
import com.wellavia.constants;

import java.io.IOException;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Login_Activity extends AppCompatActivity {
    Context context;

    EditText Ed_Username, Ed_Password;
    Button Btn_login;
   TextView Tv_reg, Tv_forp;
    LinearLayout lay_snack;
    /**
     * Str_loginresponse is handed from the worker thread to loginmet and is null when the call
     * failed. Str_uniqueId is only passed to getUniqueId, which does not read it.
     */
    String Str_loginresponse, Str_username, Str_password, Str_uniqueId, Str_mac;
    Utils utils;
    SessionManager session;
    ProgressDialog dialog;
    Handler handler;
    SQLiteDatabase db_login;
    /**
     * Written by isOnline; connected is returned unchanged when the connectivity lookup throws.
     */
    static boolean connected = false;
    static ConnectivityManager connectivityManager;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login_activity);
        // Allow network calls on the main thread
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);

        session = new SessionManager(getApplicationContext());

        utils = new Utils(Login_Activity.this);
        context = this;
        Ed_Username = (EditText) findViewById(R.id.editText1);
        Ed_Password = (EditText) findViewById(R.id.editText2);
        Btn_login = (Button) findViewById(R.id.button1);
        Tv_reg=(TextView)findViewById(R.id.reg_tv);
        Tv_forp=(TextView)findViewById(R.id.for_pass_tv);
        lay_snack=(LinearLayout)findViewById(R.id.srf4) ;

        Tv_reg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(Login_Activity.this,Reg_Activity.class);
                startActivity(i);
            }
        });
        // Each label is underlined along its full text by a span that runs from index 0 to the
        // text's length.
        SpannableString content = new SpannableString("Or Register New Account.");
        content.setSpan(new UnderlineSpan(), 0, content.length(), 0);
        Tv_reg.setText(content);

        SpannableString content1 = new SpannableString("Forgot Password?");
        content1.setSpan(new UnderlineSpan(), 0, content1.length(), 0);
        Tv_forp.setText(content1);
        Tv_forp.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i=new Intent(Login_Activity.this,For_pass_Activity.class);
                startActivity(i);
            }
        });

        // The device ID is read before validation so Str_mac is ready for the request. The
        // username is checked before the password, and each failure shows a snackbar on lay_snack.
        Btn_login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Str_username=Ed_Username.getText().toString();
                Str_password = Ed_Password.getText().toString();
                Str_mac = getUniqueId(Str_uniqueId);
                if (Str_username.equals("")) {
                    BuildSnack(context, lay_snack, "Enter Username");
                } else if (Str_password.equals("")) {
                    BuildSnack(context, lay_snack, "Enter Password");
                } else {
                    if(isOnline(context)){
                        // The Handler is created here on the UI thread, so the runnable the worker
                        // posts to it also runs on the UI thread. There, loginmet can show dialogs
                        // and start activities.
                        handler = new Handler();

                        // Back and outside touches cannot cancel the dialog, so the user waits
                        // until the posted runnable dismisses it.
                        dialog = new ProgressDialog(context);
                        dialog.setMessage("Please wait...");
                        dialog.setCancelable(false);
                        dialog.setCanceledOnTouchOutside(false);
                        dialog.show();




                    Thread login = new Thread(new Runnable() {
                        @Override
                        public void run() {
                            // The request carries the login ID, the password, the device ID as
                            // Mac, the fixed device type "android", and the RegID stored in
                            // preferences under KEY_REGID.
                            SoapObject request = new SoapObject("http://tempuri.org/", "GetUserDetailWithRegID");
                            request.addProperty("LoginID", ""+Str_username);
                            request.addProperty("Password", ""+Str_password);
                            request.addProperty("Mac", ""+Str_mac);
                            request.addProperty("DeviceType", "android");
                            request.addProperty("RegID", ""+utils.getPrefrence(constants.KEY_REGID));

                            SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
                            envelope.setOutputSoapObject(request);
                            envelope.dotNet = true;
                            HttpTransportSE transport = new HttpTransportSE(constants.url_service);
                            try {
                                transport.call("http://tempuri.org/GetUserDetailWithRegID", envelope);

                                // The whole reply arrives as one string, which loginmet later
                                // splits.
                                SoapPrimitive response = (SoapPrimitive) envelope.getResponse();

                                Str_loginresponse = response.toString();

                                // only the first record, the field names or the refusal: the account
                                // record holds the password
                                Log.d("login response", Str_loginresponse.split("\\^")[0]);

                            } catch (IOException e) {
                                // Nulling the reply on any failure sends loginmet to its single
                                // failure toast instead of reading an earlier reply.
                                Str_loginresponse = null;
                            } catch (XmlPullParserException e) {
                                Str_loginresponse = null;
                            }


                            // loginmet runs before dismiss, so the dialog stays up while the reply
                            // is handled. dismiss still runs even when loginmet has called finish.
                            handler.post(new Runnable() {
                                public void run() {
                             loginmet();
                                    dialog.dismiss();
                                }
                            });
                        }
                    });
                    login.start();


                    }else {
                        // This branch already runs on the UI thread, so the toast is shown at
                        // once.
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
     * Runs on the UI thread through the handler. If the reply starts with a digit from 1 to 5,
     * that digit is dropped and the rest is shown in an alert, so "3xyz" shows "xyz". Otherwise
     * the login is accepted only if the first ten characters contain AccountID. Any other reply
     * does nothing and leaves the screen open.
     */
    public void loginmet() {

                    // No response when the service call failed
                    if (Str_loginresponse == null || Str_loginresponse.isEmpty()) {
                        Toast.makeText(context, "Login Failed. Please Try Again.", Toast.LENGTH_SHORT).show();
                        return;
                    }

                    // substring(0, 1) cannot fail here because the null and empty cases have
                    // already returned.
                    if (Str_loginresponse.substring(0, 1).equals("1")) {

                        Alert(context, Str_loginresponse.substring(1));

                    } else if (Str_loginresponse.substring(0, 1).equals("2")) {

                        Alert(context, Str_loginresponse.substring(1));

                    } else if (Str_loginresponse.substring(0, 1).equals("3")) {

                        Alert(context, Str_loginresponse.substring(1));

                    } else if (Str_loginresponse.substring(0, 1).equals("4")) {

                        Alert(context, Str_loginresponse.substring(1));
                    }
                    else if (Str_loginresponse.substring(0, 1).equals("5")) {

                        Alert(context, Str_loginresponse.substring(1));

                    }
                else if (Str_loginresponse.substring(0, Math.min(10, Str_loginresponse.length())).contains("AccountID")) {
                        // Reached when AccountID appears in the first ten characters. Math.min in
                        // that test keeps the substring in range, so a 6-character reply is
                        // searched whole. The typed username, password and device ID are stored
                        // before the record is parsed.
                        utils.setPrefrences(constants.KEY_UNAME, Str_username);
                        utils.setPrefrences(constants.KEY_PASSWORD, Str_password);
                        utils.setPrefrences(constants.KEY_MAC, Str_mac);
                        // Records in the reply are separated by ^: index 0 is the header and index
                        // 1 is the account record, whose fields are separated by ~. The record
                        // must hold at least 27 fields because index 26 is read. Index 21 is not
                        // read, and index 22 goes only to preferences below.
                        String[] lo_res = Str_loginresponse.split("\\^");
                        String[] lo_res1 = lo_res[1].split("~");

                        // These column names include the ones Option later reads from
                        // C_sltr_login_detail, such as ReadOnlyPassword, TradeStatus and
                        // GlobalTradeBit.
                        ContentValues cv = new ContentValues();
                        cv.put("AccountID", lo_res1[0]);
                        cv.put("LoginID", lo_res1[1]);
                        cv.put("Name", lo_res1[2]);
                        cv.put("City", lo_res1[3]);
                        cv.put("State", lo_res1[4]);
                        cv.put("zip", lo_res1[5]);
                        cv.put("Address", lo_res1[6]);
                        cv.put("ContactNo", lo_res1[7]);
                        cv.put("Email", lo_res1[8]);
                        cv.put("Comment", lo_res1[9]);
                        cv.put("Password", lo_res1[10]);
                        cv.put("GroupId", lo_res1[11]);
                        cv.put("Status", lo_res1[12]);
                        cv.put("TradeStatus", lo_res1[13]);
                        cv.put("AllowChangePassword", lo_res1[14]);
                        cv.put("ReadOnlyPassword", lo_res1[15]);
                        cv.put("SetMargin", lo_res1[16]);
                        cv.put("Mac", lo_res1[17]);
                        cv.put("DeviceType", lo_res1[18]);
                        cv.put("RegistrationDate", lo_res1[19]);
                        cv.put("ModifiedDate", lo_res1[20]);
                        cv.put("Balance",lo_res1[23]);
                        cv.put("GlobalTradeBit",lo_res1[24]);
                        cv.put("GlobalLoginBit",lo_res1[25]);
                        cv.put("AuthorisedPersonName",lo_res1[26]);

                        // Each successful login inserts another row, since nothing here clears the
                        // table. Option keeps the values of the last row its cursor visits.
                        db_login = openOrCreateDatabase("C_sltr_login.db",Context.MODE_PRIVATE, null);
                        db_login.insert("C_sltr_login_detail", null, cv);
                        db_login.close();
                        // Fields used by other screens are also copied to preferences. Index 22
                        // feeds IS_MARKET_CLOSED_ALL, which Option compares with "0" and "1".
                        utils.setPrefrences(constants.GROUPID, lo_res1[11]);
                        utils.setPrefrences(constants.USER_NAME, lo_res1[2]);
                        utils.setPrefrences(constants.USER_MOBNO, lo_res1[7]);
                        utils.setPrefrences(constants.USER_LOGINID, lo_res1[1]);
                        utils.setPrefrences(constants.AllOWPASS, lo_res1[14]);
                        utils.setPrefrences(constants.IS_MARKET_CLOSED_ALL, lo_res1[22]);


                        // The session is created before the next screen starts. finish removes the
                        // login screen so back does not return to it.
                        session.createLoginSession(Str_username, Str_password, Str_mac);
                        Intent i = new Intent(this, Bottom_Menu_Activity.class);
                        startActivity(i);
                        finish();

                    }


    }

    /**
     * Returns true only when an active network exists and is both available and connected. If the
     * lookup throws, it returns the previous static result.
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


    @Override
    public void onBackPressed() {
        finish();
        super.onBackPressed();
    }
    /**
     * Static, so any screen can call it with its own context and a view inside its layout. The
     * bar's background and its action text both use colorAccent.
     */
    public static void BuildSnack(Context context, View forSnack, String msg) {
        Snackbar snackbar = Snackbar.make(forSnack, msg, Snackbar.LENGTH_SHORT);
        snackbar.getView().setBackgroundColor(ContextCompat.getColor(context, R.color.colorAccent));
        snackbar.setActionTextColor(ContextCompat.getColor(context, R.color.colorAccent));
        snackbar.show();
    }

    /**
     * Applies the custom dialog style on API 21 and later. The OK listener is empty because a
     * positive button closes the dialog by itself.
     */
    public void Alert(Context context, String msg) {
        AlertDialog.Builder builder;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {

            builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
        } else {
            builder = new AlertDialog.Builder(context);
        }
        builder.setTitle(getResources().getString(R.string.app_name))
                .setMessage(msg)
                .setPositiveButton("OK", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                    }
                })

                .show();
    }


}
