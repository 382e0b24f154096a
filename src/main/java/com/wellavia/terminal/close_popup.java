/*
 * Shows a popup for closing one open trade order. It reads the trade status and margin from a
 * login database and the open-only flag from a group table, and fills the fields from intent
 * extras. The trade status and open-only flag decide whether the close button gets a listener. A
 * click validates the fields, asks for confirmation and runs Load_close, which sends the close
 * request over SOAP and reports the numeric reply.
 */
package com.wellavia.terminal;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Color;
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

public class close_popup extends AppCompatActivity {
	Button bu_close, bu_back;
	Context mCon;
	String pr_name, pr_orderid, pr_symbolid, pr_rate, pr_volume, pr_currentrate, login_id, e_currentrate, e_rate, e_lotsize,  closeresponse;
	EditText ed_name, ed_rate, ed_lot ,ed_current;
	SQLiteDatabase db_login, db_symboldetail;
	String account_setmargin, login_trade_status, group_openonly;
	static ConnectivityManager connectivityManager;
	static boolean connected = false;
	private Utils utils;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		getWindow().setGravity(Gravity.CENTER);
		setContentView(R.layout.close_popup);

		mCon = close_popup.this;
		utils = new Utils(this);

		// Each query walks every row but keeps only the last row's values. Both databases are
		// closed at once because the values are copied into fields first.
		db_login = openOrCreateDatabase("C_sltr_login.db", MODE_PRIVATE, null);
		db_symboldetail = openOrCreateDatabase("C_sltr_symbol.db", MODE_PRIVATE, null);

		Cursor cursorlogin = db_login.rawQuery("SELECT * FROM C_sltr_login_detail", null);

		while (cursorlogin.moveToNext()) {
			account_setmargin = cursorlogin.getString(cursorlogin.getColumnIndex("SetMargin"));
			login_trade_status = cursorlogin.getString(cursorlogin.getColumnIndex("TradeStatus"));

		}
		cursorlogin.close();
		db_login.close();

		Cursor cursor_group = db_symboldetail.rawQuery("SELECT * FROM C_sltr_group_detail_table", null);
		while (cursor_group.moveToNext()) {
			group_openonly = cursor_group.getString(cursor_group.getColumnIndex("OpenOnly"));

		}
		cursor_group.close();
		db_symboldetail.close();


		bu_close = (Button) findViewById(R.id.b_close);
		bu_back = (Button) findViewById(R.id.b_back);
		ed_name = (EditText) findViewById(R.id.product_name);
		ed_rate = (EditText) findViewById(R.id.product_rate);
		ed_lot = (EditText) findViewById(R.id.product_lot);
		ed_current = (EditText) findViewById(R.id.product_current_rate);
		// The lot field cannot be focused, so the volume sent is the "c_lotsize" extra. The rate
		// field stays editable, and the edited rate is what gets sent.
		ed_lot.setFocusable(false);
		ed_lot.setCursorVisible(false);


		// Stored under constants.USER_LOGINID and sent as StrLoginID.
		login_id = utils.getPrefrence(constants.USER_LOGINID);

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

		// Statuses "1", "2" and "4" grey out the button and leave it without a listener. Only "3"
		// with OpenOnly other than "true" attaches the close listener; for example, "3" with
		// "false" enables closing. Any other status leaves the layout's button as it is, with no
		// listener.
		if (login_trade_status.equals("1")) {
			bu_close.setBackgroundColor(Color.parseColor("#D2D2D2"));
			bu_close.setClickable(false);
		} else if (login_trade_status.equals("2")) {
			bu_close.setBackgroundColor(Color.parseColor("#D2D2D2"));
			bu_close.setClickable(false);

		} else if (login_trade_status.equals("3")) {
			if (group_openonly.equals("true")) {
				bu_close.setBackgroundColor(Color.parseColor("#D2D2D2"));
				bu_close.setClickable(false);
			} else {
				bu_close.setBackgroundResource(R.drawable.login_but_selector);
				bu_close.setClickable(true);
				bu_close.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {

						e_currentrate = ed_current.getText().toString();
						e_rate = ed_rate.getText().toString();
						e_lotsize = ed_lot.getText().toString();


						// The current rate is only checked for emptiness; it is not part of the
						// request.
						if(e_currentrate.equals("")){
							ed_current.setError("Insert Curent Rate");
						}else if(e_rate.equals("")){
							ed_rate.setError("Insert Rate Size");
						}else if(e_lotsize.equals("")){
							ed_lot.setError("Insert Lt Size");

						}else{

						// Connectivity is checked here before the confirmation dialog and again in
						// doInBackground, because the network can drop in between.
						if (isOnline(close_popup.this)) {
							new AlertDialog.Builder(close_popup.this)
									.setTitle("Close Order")
									.setMessage("Do You Want To Close Order?")
									.setPositiveButton("CLOSE", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
											// An AsyncTask can be executed only once, so each
											// confirmation creates a new task.
											new Load_close().execute();


										}
									})
									.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
										public void onClick(DialogInterface dialog, int which) {
										}
									})
									.setIcon(android.R.drawable.ic_dialog_alert)
									.setCancelable(false)
									.show();
						}
						else

						{
							runOnUiThread(new Runnable() {
								@Override
								public void run() {
									Toast.makeText(getApplicationContext(), "Please check your internet connection......", Toast.LENGTH_SHORT).show();
								}
							});
						}
					}
					}
				});


			}

		} else if (login_trade_status.equals("4")) {
			bu_close.setBackgroundColor(Color.parseColor("#D2D2D2"));
			bu_close.setClickable(false);

		}

		bu_back.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});


	}

	/**
	 * Same rule as Reg_Activity.isOnline: it uses its own static fields, and on an exception it
	 * returns the last stored value.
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
	public void onDestroy() {
		super.onDestroy();
	}


	/**
	 * onPreExecute shows a blocking dialog on the main thread. doInBackground makes the SOAP call
	 * and stores the reply in the outer closeresponse field. onPostExecute reads that field to
	 * choose between closing with a success toast and showing a failure toast.
	 */
	public class Load_close extends AsyncTask<String, String, String> {
		private ProgressDialog dialog;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(close_popup.this);
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}

		@Override
		protected String doInBackground(String... params) {

			if (isOnline(close_popup.this)) {
				SoapObject request = new SoapObject("http://tempuri.org/", "CloseOpenOrderDetail");
				request.addProperty("StrOpenOrderID", "" + pr_orderid);
				request.addProperty("StrLoginID", "" + login_id);
				request.addProperty("StrSymbolID", "" + pr_symbolid);
				request.addProperty("StrRate", "" + e_rate);
				request.addProperty("StrVolume", "" + e_lotsize);
				Log.d("request", "" + request);
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				envelope.dotNet = true;
				// The endpoint is constants.url_service; the SOAPAction is the tempuri namespace
				// joined with the method name.
				HttpTransportSE se = new HttpTransportSE(constants.url_service);
				try {
					se.call("http://tempuri.org/CloseOpenOrderDetail", envelope);

					SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
					closeresponse = response.toString();
					Log.d("login response", closeresponse);

				} catch (IOException | XmlPullParserException e) {
				}
			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "please check your internet connection......", Toast.LENGTH_SHORT).show();
					}
				});
			}


			// onPostExecute ignores this value; the outcome is carried by closeresponse.
			return "1";

		}

		@Override
		protected void onPostExecute(String result) {
			// Worked cases: "12" matches the number pattern and is above 0, so the popup closes;
			// "-1" matches but is not positive and fails; "Error" does not match, so parseFloat is
			// never reached and no exception occurs.
			super.onPostExecute(result);
			dialog.dismiss();

			// no response when offline or when the call failed; a reply that is no number, such as a
			// message, is a failure too
			if (closeresponse != null && closeresponse.matches("-?\\d+(\\.\\d+)?") && Float.parseFloat(closeresponse) > 0) {


				// The toast uses the application context, so it still appears after the popup
				// finishes. onPostExecute already runs on the main thread, so runOnUiThread runs
				// the toast at once.
				finish();

				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "Your Order is Closed Successfully", Toast.LENGTH_SHORT).show();
					}
				});


			} else {
				runOnUiThread(new Runnable() {
					@Override
					public void run() {
						Toast.makeText(getApplicationContext(), "Your Order is Not Closed Plase Try Again", Toast.LENGTH_SHORT).show();
					}
				});
			}

		}
	}


}
