/*
 * Builds a profile screen from two local SQLite databases: the login table fills the account text
 * fields and the password box, and the symbol and security tables feed parallel lists into a
 * ProfileAdapter whose ListView is then stretched to its full content height. Two preference flags
 * read through Utils decide whether the change-password row is shown and how the checkbox starts,
 * and the checkbox writes its state back on every toggle. The change-password button validates the
 * entry, checks connectivity with isOnline, then runs Change_password, which sends a SOAP request
 * off the UI thread and on success stores the new password in preferences.
 */
package com.wellavia.Fragments;

import android.app.Fragment;
import android.app.ProgressDialog;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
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
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellavia.Adapter.ProfileAdapter;
import com.wellavia.R;
import com.wellavia.Utils;
import com.wellavia.constants;

import java.io.IOException;
import java.util.ArrayList;

import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class prifiletab extends Fragment {
    Utils utils;
    TextView tv_header_1, tv_header_2, tv_name_s, tv_name_d, tv_company_s, tv_company_d,
            tv_contact_s, tv_contact_d, tv_email_s, tv_email_d, tv_address_s, tv_address_d,
            tv_id_s, tv_id_d;
    Typeface type;
    /**
     * Filled from the login row in onCreateView; str_new_password is set by the button handler and
     * read later by Change_password, so the two share state through these fields.
     */
    String str_userid, str_name, str_contact, str_email, str_address, str_old_password,
            str_authorizedper, str_allow_change_pass, str_account_id, str_new_password, str_company;
    SQLiteDatabase db_symboldetail, db_login;
    ListView list_symbol;
    CheckBox Adv_che, news_che;
    Button btn_change_pass;
    EditText ed_password;
    ProfileAdapter pradapter;
    LinearLayout lay_change_pass;
    /**
     * Parallel lists for the adapter: the symbol table fills name, security ID and symbol maximum,
     * while the security table fills the minimum and security maximum lists.
     */
    ArrayList<String> list_symbol_name;
    ArrayList<String> list_security_id;
    ArrayList<String> list_symbol_minimum;
    ArrayList<String> list_security_maximum;
    ArrayList<String> list_symbol_maximum;


    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.profile_tab, container, false);
        // Replaces this thread's policy with one that permits everything, so StrictMode reports
        // nothing for the disk and network work done on this thread afterwards.
        StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
        StrictMode.setThreadPolicy(policy);
        utils = new Utils(getActivity());
        // One font loaded from the assets folder, applied below to every header, label and value
        // view.
        type = Typeface.createFromAsset(getActivity().getAssets(),
                "calibri.ttf");

        tv_header_1 = (TextView) rootView.findViewById(R.id.main_header);
        tv_header_2 = (TextView) rootView.findViewById(R.id.main_header2);
        tv_name_s = (TextView) rootView.findViewById(R.id.name_s);
        tv_name_d = (TextView) rootView.findViewById(R.id.name_d);
        tv_company_s = (TextView) rootView.findViewById(R.id.c_name_s);
        tv_company_d = (TextView) rootView.findViewById(R.id.c_name_d);
        tv_contact_s = (TextView) rootView.findViewById(R.id.contact_s);
        tv_contact_d = (TextView) rootView.findViewById(R.id.contact_d);
        tv_email_s = (TextView) rootView.findViewById(R.id.email_s);
        tv_email_d = (TextView) rootView.findViewById(R.id.email_d);
        tv_address_s = (TextView) rootView.findViewById(R.id.address_s);
        tv_address_d = (TextView) rootView.findViewById(R.id.address_d);
        tv_id_s = (TextView) rootView.findViewById(R.id.c_id_s);
        tv_id_d = (TextView) rootView.findViewById(R.id.c_id_d);
        list_symbol = (ListView) rootView.findViewById(R.id.listView1);
        Adv_che = (CheckBox) rootView.findViewById(R.id.checkBox1);
        btn_change_pass = (Button) rootView.findViewById(R.id.btn_ch_pass);
        ed_password = (EditText) rootView.findViewById(R.id.editText);
        lay_change_pass = (LinearLayout) rootView.findViewById(R.id.change_pass_lay);
        // read the stored login details
        db_login = getActivity().openOrCreateDatabase(
                "C_sltr_login.db", Context.MODE_PRIVATE, null);
        // Each row overwrites the same fields, so with several rows the last one wins; with no
        // rows the fields stay null and the value views show empty text.
        Cursor cursor_login = db_login.rawQuery("SELECT * FROM C_sltr_login_detail", null);
        while (cursor_login.moveToNext()) {
            str_account_id = cursor_login.getString(cursor_login.getColumnIndex("AccountID"));
            str_userid = cursor_login.getString(cursor_login.getColumnIndex("LoginID"));
            str_name = cursor_login.getString(cursor_login.getColumnIndex("Name"));
            str_contact = cursor_login.getString(cursor_login.getColumnIndex("ContactNo"));
            str_email = cursor_login.getString(cursor_login.getColumnIndex("Email"));
            str_address = cursor_login.getString(cursor_login.getColumnIndex("Address"));
            str_old_password = cursor_login.getString(cursor_login.getColumnIndex("Password"));
            str_authorizedper = cursor_login.getString(cursor_login.getColumnIndex("AuthorisedPersonName"));
            str_allow_change_pass = cursor_login.getString(cursor_login.getColumnIndex("AllowChangePassword"));
        }
        cursor_login.close();
        // Closing here is possible because every value has already been copied into the string
        // fields.
        db_login.close();

        // The name view shows the authorised person column, while the company view shows the Name
        // column.
        tv_name_d.setText(str_authorizedper);
        tv_company_d.setText(str_name);
        tv_contact_d.setText(str_contact);
        tv_email_d.setText(str_email);
        tv_address_d.setText(str_address);
        tv_id_d.setText(str_userid);
        tv_header_1.setTypeface(type);
        tv_header_2.setTypeface(type);
        tv_name_s.setTypeface(type);
        tv_name_d.setTypeface(type);
        tv_company_s.setTypeface(type);
        tv_company_d.setTypeface(type);
        tv_contact_s.setTypeface(type);
        tv_contact_d.setTypeface(type);
        tv_email_s.setTypeface(type);
        tv_email_d.setTypeface(type);
        tv_address_s.setTypeface(type);
        tv_address_d.setTypeface(type);
        tv_id_s.setTypeface(type);
        tv_id_d.setTypeface(type);
        // ------------profile symbol list------------------------------------------------
        list_symbol_name = new ArrayList<String>();
        list_security_id = new ArrayList<String>();
        list_symbol_minimum = new ArrayList<String>();
        list_security_maximum = new ArrayList<String>();
        list_symbol_maximum = new ArrayList<String>();
        db_symboldetail = getActivity().openOrCreateDatabase(
                "C_sltr_symbol.db", Context.MODE_PRIVATE, null);
        Cursor cursor_symbol = db_symboldetail.rawQuery(
                "SELECT * FROM C_sltr_Symbol_detail_table", null);

        // Each symbol row appends to three lists, so they stay aligned index for index.
        while (cursor_symbol.moveToNext()) {
            list_symbol_name.add(cursor_symbol.getString(cursor_symbol
                    .getColumnIndex("Symbol")));
            list_security_id.add(cursor_symbol.getString(cursor_symbol
                    .getColumnIndex("SecurityID")));
            list_symbol_maximum.add(cursor_symbol.getString(cursor_symbol
                    .getColumnIndex("MaximumLots")));
        }
        cursor_symbol.close();
        // One query per collected SecurityID, with the ID appended straight into the WHERE clause;
        // every matching row adds one minimum and one maximum, so these lists line up with the
        // symbol lists only when each ID matches exactly one row.
        for (int i = 0; i < list_security_id.size(); i++) {
            Cursor cursor_security = db_symboldetail.rawQuery(
                    "SELECT * FROM C_sltr_security_detail_table WHERE SecurityID="
                            + list_security_id.get(i), null);
            while (cursor_security.moveToNext()) {
                list_symbol_minimum
                        .add(cursor_security
                                .getString(cursor_security
                                        .getColumnIndex("MinimumLots")));
                list_security_maximum
                        .add(cursor_security
                                .getString(cursor_security
                                        .getColumnIndex("MaximumLots")));
            }
            cursor_security.close();
        }

        // Closed only after the loop, because every per-security query above runs on this same
        // database.
        db_symboldetail.close();
        pradapter = new ProfileAdapter(getActivity(), list_symbol_name, list_symbol_minimum, list_symbol_maximum, list_security_maximum);
        list_symbol.setAdapter(pradapter);
        // Must follow setAdapter, since the helper returns early when the list has no adapter.
        prifiletab.setListViewHeightBasedOnChildren(list_symbol);

        //----------alllow change password-----------
        if (!utils.getPrefrence(constants.AllOWPASS).isEmpty()) {
            if (utils.getPrefrence(constants.AllOWPASS).equals("false")) {
                lay_change_pass.setVisibility(View.GONE);
            } else {
                lay_change_pass.setVisibility(View.VISIBLE);
                ed_password.setText(str_old_password);
            }
        }
        //----------------------------------------------
        if (utils.getPrefrence(constants.IS_ADVANCE).equals("true")) {
            Adv_che.setChecked(true);
        } else if (utils.getPrefrence(constants.IS_ADVANCE).equals("false")) {
            Adv_che.setChecked(false);
        } else {
            Adv_che.setChecked(true);
        }
        // Attached after the initial setChecked, so setting the starting state does not write the
        // preference back.
        Adv_che.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                if (b) {
                    utils.setPrefrences(constants.IS_ADVANCE, "true");
                } else {
                    utils.setPrefrences(constants.IS_ADVANCE, "false");
                }
            }
        });
        //-------------change password-----------------------
        btn_change_pass.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                str_new_password = ed_password.getText().toString();
                // Rejects entries shorter than 5 characters (which covers empty) or equal to the
                // stored password; for example "abcd" fails on length, while "abcde" passes if it
                // differs from the old one.
                if (str_new_password.equals("")||str_new_password.equals(str_old_password)||(str_new_password.length()<5)) {
                    ed_password.setError("Please Insert New Password");
                }  else {
                    if (isOnline(getActivity())) {
                        new Change_password().execute();
                    } else {
                        // onClick already runs on the UI thread, so runOnUiThread executes this
                        // runnable immediately.
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "please check your internet connection......", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }
            }
        });
        return rootView;

    }

    /**
     * Runs in three steps: onPreExecute shows a dialog that cannot be cancelled, doInBackground
     * calls the service, and onPostExecute reads the reply and dismisses the dialog.
     */
    public class Change_password extends AsyncTask<String, String, String> {
        public ProgressDialog pd;
        /**
         * Stays null when the call throws or never runs; onPostExecute then fails to parse it,
         * lands in its catch block and shows no message.
         */
        String change_pass_responce;

        protected void onPreExecute() {
            pd = new ProgressDialog(getActivity());
            pd.setMessage("Please wait......");
            pd.setCancelable(false);
            pd.setCanceledOnTouchOutside(false);
            pd.show();
        }

        /**
         * Always returns "1", and the result is not used; the real outcome travels through
         * change_pass_responce.
         */
        protected String doInBackground(String... arg0) {
            // ----------change password-----------
            if (isOnline(getActivity())) {
                // The namespace and method name here must match the SOAP action passed to call
                // below.
                SoapObject request = new SoapObject("http://tempuri.org/", "ChangeAllowChangePassword");
                // Appending "" turns a null field into the text "null" rather than leaving the
                // property null.
                request.addProperty("AccountID", str_account_id + "");
                request.addProperty("Password", str_new_password + "");
                request.addProperty("LoginID", str_userid + "");

                final SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(
                        SoapEnvelope.VER11);
                envelope.setOutputSoapObject(request);
                // Tells ksoap2 to serialize in the style expected by .NET services.
                envelope.dotNet = true;
                HttpTransportSE soapTransport_change_pass = new HttpTransportSE(
                        constants.url_service);
                try {
                    soapTransport_change_pass.call("http://tempuri.org/ChangeAllowChangePassword",
                            envelope);
                    // The reply is expected as a single primitive value, read back as text.
                    SoapPrimitive resultsString_change_pass = (SoapPrimitive) envelope
                            .getResponse();
                    change_pass_responce = resultsString_change_pass.toString();
                    Log.d("change_pass_responce", change_pass_responce);
                } catch (IOException e) {

                } catch (XmlPullParserException e) {

                }
            } else {
                // When offline the posted runnable does nothing, so the task ends with no response
                // stored.
                getActivity().runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                    }
                });
            }
            //----------------------------------------------------------------------------------------------
            return "1";
        }

        protected void onPostExecute(String result) {
            super.onPostExecute(result);
            // Connectivity is checked again here; if it dropped meanwhile, no message is shown but
            // the dialog is still dismissed.
            if (isOnline(getActivity())) {
                try {
                    // A reply that parses to a number above zero counts as success; zero or
                    // negative shows the retry message, and non-numeric or null text is swallowed
                    // by the catch.
                    if (Integer.parseInt(change_pass_responce) > 0) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                // Only the preference is updated; str_old_password keeps the value
                                // read at view creation, and the click handler still compares
                                // against it.
                                utils.setPrefrences(constants.KEY_PASSWORD, str_new_password);
                                Toast.makeText(getActivity(), "Your Password Changed Successfully.....", Toast.LENGTH_SHORT).show();
                            }
                        });
                    } else {
                        getActivity().runOnUiThread(new Runnable() {

                            @Override
                            public void run() {
                                Toast.makeText(getActivity(), "Please Try Again For Change Password.....", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }

                } catch (Exception e) {

                }
            }
            // Runs on every path, since both the parse and the toasts sit inside the try block.
            pd.dismiss();
        }
    }

    /**
     * Sets the list height to the sum of all row heights plus the dividers between them; for
     * example, three rows of 50 px with 2 px dividers give 150 + 2 × 2 = 154 px.
     */
    public static void setListViewHeightBasedOnChildren(ListView listView) {
        ListAdapter listAdapter = listView.getAdapter();
        if (listAdapter == null) {
            // pre-condition
            return;
        }
        int totalHeight = 0;
        // UNSPECIFIED ignores the size passed in, so each row measures to its own preferred width
        // even before the list has been laid out and still reports a width of 0.
        int desiredWidth = android.view.View.MeasureSpec.makeMeasureSpec(
                listView.getWidth(), android.view.View.MeasureSpec.UNSPECIFIED);
        View listItem = null;
        for (int i = 0; i < listAdapter.getCount(); i++) {
            // Passing the previous view as convertView lets the adapter recycle a single view for
            // every measurement.
            listItem = listAdapter.getView(i, listItem, listView);
            if (i == 0) {
                // Params are set only on the first view; when the adapter recycles it, later rows
                // reuse that view and keep the params.
                listItem.setLayoutParams(new ViewGroup.LayoutParams(desiredWidth,
                        ViewGroup.LayoutParams.WRAP_CONTENT));
            }
            listItem.measure(desiredWidth, android.view.View.MeasureSpec.UNSPECIFIED);
            totalHeight += listItem.getMeasuredHeight();
        }
        ViewGroup.LayoutParams params = listView.getLayoutParams();
        // Math.max covers an empty adapter: zero rows give a height of 0 instead of a negative
        // divider term.
        params.height = totalHeight + (listView.getDividerHeight() * Math.max(0, listAdapter.getCount() - 1));
        listView.setLayoutParams(params);
        listView.requestLayout();

    }

    /* CHECK INTERNET CONNECTIVITY */
    public static boolean isOnline(Context con) {
        try {
            // The manager and the result are stored in static fields of C_Liverate, so any other
            // code reading them sees the latest check.
            C_Liverate.connectivityManager = (ConnectivityManager) con
                    .getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo netInfo = C_Liverate.connectivityManager
                    .getActiveNetworkInfo();
            C_Liverate.connected = netInfo != null && netInfo.isAvailable()
                    && netInfo.isConnected();
            return C_Liverate.connected;
        } catch (Exception e) {
            System.out.println("CheckConnectivity Exception: " + e.getMessage());
            Log.v("connectivity", e.toString());
        }
        // Reached only after an exception, and returns whatever C_Liverate.connected last held,
        // which is not necessarily false.
        return C_Liverate.connected;
    }
}
