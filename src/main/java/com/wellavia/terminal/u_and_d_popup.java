/*
 * Shows a centred popup for one pending order, lets the user change its limit price and lot size
 * or delete it, and sends either change to a SOAP service. onCreate reads the order from intent
 * extras, then loads account flags, symbol limits, security limits and the volumes of the symbol's
 * other open orders from two local SQLite databases, and uses them to decide whether the update
 * button is enabled. A 300 ms poll keeps symbol_current_rate fresh from the local quote table,
 * while Load_data computes the free margin in the background. Both values are fields that the
 * update click handler and Load_update read later. Load_update depends on Load_data having
 * finished, since until then f_freemargin is 0 and any positive required margin is refused.
 */
package com.wellavia.terminal;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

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

public class u_and_d_popup extends Activity {
	Context mCon;
	private Utils utils;

	Button bu_update, bu_delete, bu_back;
	EditText ed_name, ed_rate, ed_lot, ed_current;
	/**
	 * Order details copied from the intent extras in onCreate. pr_tradetype selects both which
	 * quote column is polled and which side of the freeze-level band a new limit price must fall
	 * on.
	 */
	String pr_name, pr_orderid,pr_symbolid,pr_exchange,pr_tradetype,login_id,pr_rate,pr_volume;

	/**
	 * Symbol and security limits are read once in onCreate. The exception is symbol_current_rate,
	 * which LoadQuotesAsync overwrites from a background thread on every poll.
	 */
	String symbol_current_rate,symbol_market,symbol_freez_level,symbol_maxlot,symbol_security_id;
	String security_trade,security_minimumlot,security_maximumlot;
	/**
	 * n_rate and n_lot hold the edit-box text captured when the update button is pressed, and they
	 * are the values Load_update sends.
	 */
	String n_rate, n_lot,symbol_initial_margin,account_setmargin;
	/**
	 * Starts at "0" so that Load_update's success test, which parses this string, sees no success
	 * when the SOAP call fails or is skipped.
	 */
	String update_response = "0";
	/**
	 * Stays null until a delete call returns. Load_delete compares it with "1" from the constant
	 * side, so a null value just means no success.
	 */
	String deleteresponse;
	String s_readonly,s_access;

	/**
	 * Sum of the lot sizes of the symbol's other open orders plus the entered lot, compared with
	 * the symbol's MaximumLots.
	 */
	int total_trade_volume = 0;
	ArrayList<String> list_tradvolyume;

	/**
	 * Filled by Load_data. f_margin totals the other open orders' margins, and f_freemargin is the
	 * balance minus that total, which Load_update reads as the margin limit.
	 */
	float f_margin = 0, f_pandl = 0, f_freemargin = 0;
	private Handler handler;
	private Runnable runnable;

	SQLiteDatabase db_symboldetail,db_login;
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);

		getWindow().setGravity(Gravity.CENTER);
		setContentView(R.layout.u_and_d_popup);
		mCon = this;
		utils = new Utils(u_and_d_popup.this);
		bu_update = (Button)findViewById(R.id.b_update);
		bu_delete = (Button)findViewById(R.id.b_delete);
		bu_back = (Button)findViewById(R.id.b_back);

		ed_name = (EditText)findViewById(R.id.product_name);
		ed_rate = (EditText)findViewById(R.id.product_rate);
		ed_lot = (EditText)findViewById(R.id.product_lot);
		ed_current = (EditText)findViewById(R.id.product_current_rate);

		login_id = utils.getPrefrence(constants.USER_LOGINID);

		pr_name = getIntent().getStringExtra("i_name");
		pr_orderid = getIntent().getStringExtra("i_orderid");
		pr_symbolid = getIntent().getStringExtra("i_symbolid");
		pr_rate = getIntent().getStringExtra("i_rate");
		pr_volume = getIntent().getStringExtra("i_volume");
		pr_exchange = getIntent().getStringExtra("i_exchange");
		pr_tradetype = getIntent().getStringExtra("i_tradetype");

		ed_name.setText(pr_name);
		ed_rate.setText(pr_rate);
		ed_lot.setText(pr_volume);
		// Starts the quote poll before the database reads below, so the current-rate field begins
		// filling as soon as onCreate returns.
		updateUI();

		db_login = openOrCreateDatabase("C_sltr_login.db", Context.MODE_PRIVATE, null);
		Cursor c_login = db_login.rawQuery("SELECT * FROM C_sltr_login_detail",null);
		// If the login table holds several rows, the values from the last row win. With no rows
		// the three fields stay null.
		while (c_login.moveToNext()) {
			s_readonly = c_login.getString( c_login.getColumnIndex("ReadOnlyPassword") );
			s_access = c_login.getString( c_login.getColumnIndex("TradeStatus") );
			account_setmargin = c_login.getString( c_login.getColumnIndex("SetMargin") );
		}
		c_login.close();
		db_login.close();

		db_symboldetail = openOrCreateDatabase("C_sltr_symbol.db", Context.MODE_PRIVATE, null);

		// The same last-row-wins rule applies here. symbol_security_id from this query is the key
		// for the security query that follows, so this one must run first.
		Cursor cursor_symboldetail = db_symboldetail.rawQuery("SELECT * FROM C_sltr_Symbol_detail_table WHERE SymbolID=?", new String[]{pr_symbolid});
		while (cursor_symboldetail.moveToNext()) {
			symbol_market = cursor_symboldetail.getString( cursor_symboldetail.getColumnIndex("IsMareketClosed") );
			symbol_security_id = cursor_symboldetail.getString( cursor_symboldetail.getColumnIndex("SecurityID") );
			symbol_maxlot = cursor_symboldetail.getString( cursor_symboldetail.getColumnIndex("MaximumLots") );
			symbol_initial_margin = cursor_symboldetail.getString( cursor_symboldetail.getColumnIndex("InitialMargin") );
			symbol_freez_level = cursor_symboldetail.getString( cursor_symboldetail.getColumnIndex("FreeZeLevel") );
		}
		cursor_symboldetail.close();

		Cursor cursor_securitydetail = db_symboldetail.rawQuery("SELECT * FROM C_sltr_security_detail_table WHERE SecurityID=?", new String[]{symbol_security_id});
		while (cursor_securitydetail.moveToNext()) {
			security_trade = cursor_securitydetail.getString( cursor_securitydetail.getColumnIndex("Trade") );
			security_minimumlot = cursor_securitydetail.getString( cursor_securitydetail.getColumnIndex("MinimumLots") );
			security_maximumlot = cursor_securitydetail.getString( cursor_securitydetail.getColumnIndex("MaximumLots") );
		}
		cursor_securitydetail.close();

		list_tradvolyume = new ArrayList<String>();
		// The order being edited is excluded so its current volume is not counted twice once the
		// entered lot is added below.
		Cursor cursor = db_symboldetail.rawQuery("SELECT * FROM C_sltr_open_order_detail_table WHERE StrSymbolID = ? AND StrOrderID <> ?", new String[]{pr_symbolid, pr_orderid});
		while (cursor.moveToNext()) {
			list_tradvolyume.add( cursor.getString( cursor.getColumnIndex("StrVolume") ) );
		}
		cursor.close();
		db_symboldetail.close();

		// Each stored volume must parse as an int; text such as "1.5" throws NumberFormatException
		// here.
		for (int i = 0; i < list_tradvolyume.size(); i++) {
			total_trade_volume = total_trade_volume + Integer.parseInt(list_tradvolyume.get(i));
		}

		// The update button is enabled only if every gate passes in this order: market not
		// globally closed, account not read-only, security Trade flag "1", TradeStatus neither
		// "No" nor "Close", symbol market flag "0", lot within the security's min and max, and
		// total volume within the symbol's maximum. A preference or market flag other than "0" or
		// "1" leaves the button in its layout state.
		if (utils.getPrefrence(constants.IS_MARKET_CLOSED_ALL).equals("0")) {
			if (s_readonly.equals("true")){
				bu_update.setClickable(false);
				bu_update.setBackgroundResource(R.drawable.gray_submit_bg);
			}else{
				if (security_trade.equals("1")){
					if (!s_access.equals("No") && !s_access.equals("Close")){
						if (symbol_market.equals("0")){
							bu_update.setClickable(true);
							bu_update.setBackgroundResource(R.drawable.login_but_selector);

							int qun_input = Integer.parseInt(ed_lot.getText().toString());
							int qun_minimum = Integer.parseInt(security_minimumlot);
							int qun_maximum = Integer.parseInt(security_maximumlot);

							// Example: other orders hold 3 and 4 lots, and the entered lot is 2
							// with a security range of 1 to 10 and a symbol maximum of 10. Since
							// 3+4+2 = 9 ≤ 10, the button is enabled.
							if ((qun_input >= qun_minimum) && (qun_input <= qun_maximum)){
								total_trade_volume = total_trade_volume + qun_input;
								if (total_trade_volume <= Integer.parseInt(symbol_maxlot)){
									bu_update.setClickable(true);
									bu_update.setBackgroundResource(R.drawable.login_but_selector);

									// The click listener is attached only on this fully passing
									// path. When onCreate takes any other branch, the button gets
									// no update listener.
									bu_update.setOnClickListener(new OnClickListener() {
										@Override
										public void onClick(View view) {
											n_rate = ed_rate.getText().toString();
											n_lot = ed_lot.getText().toString();
											if (n_rate.equals("")) {
												ed_rate.setError("Insert Price");
											}else if (n_lot.equals("")) {
												ed_lot.setError("Insert Lt Size");
											}else{
												// The price rule depends on the trade type. For "3",
												// a current rate of 100.0 and a freeze level of 0.5
												// give 99.5, so 99.5 or lower opens the confirmation
												// and 99.6 greys the button. For "4", the entered
												// price must be at least the current rate plus the
												// freeze level, 100.5 in the same example. Other
												// trade types do nothing on click.
												if (pr_tradetype.equals("3")){
													float f_insert = Float.parseFloat(n_rate);
													float f_current = Float.parseFloat(symbol_current_rate) - Float.parseFloat(symbol_freez_level);

													if (f_insert <= f_current){
														new AlertDialog.Builder(u_and_d_popup.this)
																.setTitle("Update Order")
																.setMessage("Do You Want To Update Your Pending Order Request?")
																.setPositiveButton("Update", new DialogInterface.OnClickListener(){
																	public void onClick(DialogInterface dialog, int which) {
																		// Load_update reads n_rate and n_lot captured above,
																		// so they must be set before this runs.
																		new Load_update().execute();
																	}})
																.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
																	public void onClick(DialogInterface dialog, int which) {}})
																.setIcon(android.R.drawable.ic_dialog_alert)
																.setCancelable(false)
																.show();
													}else{
														bu_update.setClickable(false);
														bu_update.setBackgroundResource(R.drawable.gray_submit_bg);
													}
												}else if (pr_tradetype.equals("4")){
													float f_insert = Float.parseFloat(n_rate);
													float f_current = Float.parseFloat(symbol_current_rate) + Float.parseFloat(symbol_freez_level);

													if (f_insert >= f_current){
														new AlertDialog.Builder(u_and_d_popup.this)
																.setTitle("Update Order")
																.setMessage("Do You Want To Update Your Pending Order Request?")
																.setPositiveButton("Update", new DialogInterface.OnClickListener(){
																	public void onClick(DialogInterface dialog, int which) {
																		new Load_update().execute();
																	}})
																.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
																	public void onClick(DialogInterface dialog, int which) {}})
																.setIcon(android.R.drawable.ic_dialog_alert)
																.setCancelable(false)
																.show();
													}else{
														bu_update.setClickable(false);
														bu_update.setBackgroundResource(R.drawable.gray_submit_bg);
													}
												}
											}
										}
									});
								}else{
									bu_update.setClickable(false);
									bu_update.setBackgroundResource(R.drawable.gray_submit_bg);
								}
							}else{
								bu_update.setClickable(false);
								bu_update.setBackgroundResource(R.drawable.gray_submit_bg);
							}
						}else if (symbol_market.equals("1")){
							bu_update.setClickable(false);
							bu_update.setBackgroundResource(R.drawable.gray_submit_bg);
						}
					}else{
						bu_update.setClickable(false);
						bu_update.setBackgroundResource(R.drawable.gray_submit_bg);
					}
				}else{
					bu_update.setClickable(false);
					bu_update.setBackgroundResource(R.drawable.gray_submit_bg);
				}
			}
		}else if (utils.getPrefrence(constants.IS_MARKET_CLOSED_ALL).equals("1")){
			bu_update.setClickable(false);
			bu_update.setBackgroundResource(R.drawable.gray_submit_bg);
		}

		bu_back.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {finish();}
		});

		bu_delete.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View view) {
				// Delete needs two confirmations. Only the positive button of the second dialog
				// starts Load_delete, and cancelling either one just closes that dialog.
				new AlertDialog.Builder(u_and_d_popup.this)
						.setTitle("Delete Order")
						.setMessage("Do You Want To Delete Your Pending Order Request?")
						.setPositiveButton("DELETE", new DialogInterface.OnClickListener(){
				public void onClick(DialogInterface dialog, int which) {
					new AlertDialog.Builder(u_and_d_popup.this)
							.setTitle("Delete Order")
							.setMessage("Do You Want To Delete Your Order?")
							.setPositiveButton("Delete", new DialogInterface.OnClickListener(){
								public void onClick(DialogInterface dialog, int which) {
									new Load_delete().execute();
								}})
							.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {}})
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setCancelable(false)
							.show();
				}})
							.setNegativeButton("CANCEL", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int which) {}})
							.setIcon(android.R.drawable.ic_dialog_alert)
							.setCancelable(false)
							.show();
			}
		});

		ed_lot.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text is skipped because Integer.parseInt would throw on it.
				if(s.length() != 0){
					// Reset before summing because total_trade_volume still includes the
					// previously entered lot from onCreate or the last edit. Without the reset,
					// each keystroke would add the new lot on top of the old total.
					total_trade_volume = 0;
					for (int i = 0; i < list_tradvolyume.size(); i++) {
						total_trade_volume = total_trade_volume + Integer.parseInt(list_tradvolyume.get(i));
					}
					int qun_input = Integer.parseInt(ed_lot.getText().toString());
					int qun_minimum = Integer.parseInt(security_minimumlot);
					int qun_maximum = Integer.parseInt(security_maximumlot);

					// Both failing cases, a lot outside the security range or a total over the
					// symbol maximum, show the same volume alert and grey the button.
					if ((qun_input >= qun_minimum) && (qun_input <= qun_maximum)){
						total_trade_volume = total_trade_volume + qun_input;
						if (total_trade_volume <= Integer.parseInt(symbol_maxlot)){
							bu_update.setClickable(true);
							bu_update.setBackgroundResource(R.drawable.login_but_selector);
						}else{
							new AlertDialog.Builder(u_and_d_popup.this)
									.setTitle("Volume")
									.setMessage("You Have Not Enough Volume For Exicute This Trade. Please Enter proper Volume.")
									.setNegativeButton(R.string.ok,
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {}})
									.setIcon(android.R.drawable.ic_dialog_alert)
									.setCancelable(false)
									.show();
							bu_update.setClickable(false);
							bu_update.setBackgroundResource(R.drawable.gray_submit_bg);
						}
					}else{
						new AlertDialog.Builder(u_and_d_popup.this)
								.setTitle("Volume")
								.setMessage("You Have Not Enough Volume For Exicute This Trade. Please Enter proper Volume.")
								.setNegativeButton(R.string.ok,
										new DialogInterface.OnClickListener() {
											public void onClick(DialogInterface dialog, int whichButton) {}})
								.setIcon(android.R.drawable.ic_dialog_alert)
								.setCancelable(false)
								.show();
						bu_update.setClickable(false);
						bu_update.setBackgroundResource(R.drawable.gray_submit_bg);
					}
				}
			}

			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});

		ed_rate.addTextChangedListener(new TextWatcher() {
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				// Empty text is skipped for the same reason as the lot field, and so is a lone decimal
				// point, which is no price yet. The rule matches the click handler's freeze-level check.
				if(s.length() != 0 && !s.toString().equals(".")){
					// Button state here follows only the price band; the lot and account gates
					// from onCreate are not rechecked.
					if (pr_tradetype.equals("3")){
						float f_insert = Float.parseFloat(s.toString());
						float f_current = Float.parseFloat(symbol_current_rate) - Float.parseFloat(symbol_freez_level);

						if (f_insert <= f_current){
							bu_update.setClickable(true);
							bu_update.setBackgroundResource(R.drawable.login_but_selector);
						}else{
							bu_update.setClickable(false);
							bu_update.setBackgroundResource(R.drawable.gray_submit_bg);
						}
					}else if (pr_tradetype.equals("4")){
						float f_insert = Float.parseFloat(s.toString());
						float f_current = Float.parseFloat(symbol_current_rate) + Float.parseFloat(symbol_freez_level);

						if (f_insert >= f_current){
							bu_update.setClickable(true);
							bu_update.setBackgroundResource(R.drawable.login_but_selector);
						}else{
							bu_update.setClickable(false);
							bu_update.setBackgroundResource(R.drawable.gray_submit_bg);
						}
					}
				}
			}
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count,
										  int after) {}

			@Override
			public void afterTextChanged(Editable s) {}
		});
		new Load_data().execute();
	}

	/**
	 * Sends DeleteOpenOrderDetail for this order and login, and closes the popup only when the
	 * service answers "1".
	 */
	public class Load_delete extends AsyncTask<String, String, String> {
		private ProgressDialog dialog;
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(u_and_d_popup.this);
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		@Override
		protected String doInBackground(String... aurl) {
			// Offline, no request is sent and deleteresponse is unchanged, so onPostExecute leaves
			// the popup open after the toast.
			if (isOnline(u_and_d_popup.this)) {
				SoapObject request = new SoapObject("http://tempuri.org/" ,"DeleteOpenOrderDetail");
				request.addProperty("StrOpenOrderID", "" + pr_orderid);
				request.addProperty("StrLoginID",   ""+ login_id);
				Log.d("request", request.toString());
				SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
				envelope.setOutputSoapObject(request);
				// dotNet makes ksoap2 encode the request in the form .NET ASMX services expect.
				envelope.dotNet = true;
				HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.url_service);
				try {
					androidHttpTransport.call(
		                    "http://tempuri.org/DeleteOpenOrderDetail", envelope);
					SoapPrimitive response = (SoapPrimitive) envelope
							.getResponse();
					// A transport or parse error skips this assignment, leaving deleteresponse as
					// it was.
					deleteresponse = response.toString();
					Log.d("login response", deleteresponse);
				} catch (IOException | XmlPullParserException e) {
				}
			}else{
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "please check your internet connection......",Toast.LENGTH_SHORT).show();
					}
				});
			}
			// The returned string is ignored; the outcome is carried in deleteresponse.
			return "1";
		}

		@Override
		protected void onPostExecute(String unused) {
			super.onPostExecute(unused);
			dialog.dismiss();
			if ("1".equals(deleteresponse)) {
				finish();
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "Your Order is Deleted Successfully",Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

	/**
	 * Shared by every caller. On an exception, isOnline returns the result of its last successful
	 * check, which is false before any check.
	 */
	static boolean connected = false;
	static ConnectivityManager connectivityManager;
	public static boolean isOnline(Context con) {
		try {
			connectivityManager = (ConnectivityManager) con.getSystemService(Context.CONNECTIVITY_SERVICE);
			NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
			return connected = networkInfo != null && networkInfo.isAvailable() && networkInfo.isConnected();
		} catch (Exception e) {
			System.out.println("CheckConnectivity Exception: "+ e.getMessage());
			Log.v("connectivity", e.toString());
		}
		return connected;
	}

	/**
	 * Required margin is the lot times the initial margin times (100 / SetMargin). Example: lot 2,
	 * initial margin 50 and SetMargin 20 give 2 × 50 × 5 = 500. The division is done in float, so
	 * a SetMargin of 0 yields infinity rather than an exception.
	 */
	public float calculatemargnString() {
		float f_margin = 0, f_volume = 0, f_inimargin = 0, f_setmargin = 0;

		// The lot is read straight from the edit box rather than from n_lot, and this method is
		// called from Load_update's background thread.
		f_volume = Float.parseFloat(ed_lot.getText().toString());
		f_inimargin = Float.parseFloat(symbol_initial_margin);
		f_setmargin = Float.parseFloat(account_setmargin);

		f_margin = f_volume * f_inimargin * (100/f_setmargin);

		return f_margin;
	}

	// Polls the stored quote for this symbol every 300 ms
	public void updateUI() {
		// The runnable reposts itself after each launch, including after an exception, so polling
		// continues until onDestroy removes it.
		handler = new Handler();
		runnable = new Runnable() {
			public void run() {
				try {
					new LoadQuotesAsync().execute();
					handler.postDelayed(this, 300);
				} catch (Exception e) {
					handler.postDelayed(this, 300);
				}
			}
		};
		handler.postDelayed(runnable, 0);
	}

	public void onDestroy() {
		super.onDestroy();
		// Removing the callback stops further polls; tasks already started can still finish after
		// the activity is destroyed.
		handler.removeCallbacks(runnable);
	}

	public class LoadQuotesAsync extends AsyncTask<String, String, String> {
		protected void onPreExecute() {}

		@Override
		protected String doInBackground(String... aurl) {

			// Each poll opens and closes its own connection and reassigns the shared
			// db_symboldetail field.
			db_symboldetail = openOrCreateDatabase("C_sltr_symbol.db", Context.MODE_PRIVATE, null);
			Cursor cursor_symboldetail = db_symboldetail.rawQuery("SELECT * FROM C_sltr_Symbol_detail_table WHERE SymbolID=?", new String[]{pr_symbolid});
			while (cursor_symboldetail.moveToNext()) {
				// The Ask column feeds type "3" orders and the Bid column feeds type "4". For any
				// other type, symbol_current_rate is left as it was.
				if (pr_tradetype.equals("3")){
					symbol_current_rate = cursor_symboldetail.getString( cursor_symboldetail.getColumnIndex("Ask") );
				}else if (pr_tradetype.equals("4")){
					symbol_current_rate = cursor_symboldetail.getString( cursor_symboldetail.getColumnIndex("Bid") );
				}
			}
			cursor_symboldetail.close();
			db_symboldetail.close();
			return "1";
		}

		protected void onPostExecute(String unused) {
			super.onPostExecute(unused);
			try {
				// Runs on the UI thread, and any exception from setText is swallowed.
				ed_current.setText(symbol_current_rate);
			} catch (Exception e) {
			}

		}
	}

	/**
	 * Checks the required margin against f_freemargin and, if it fits, sends UpdateOpenOrderDetail
	 * with the current rate, new lot and new limit price. The popup closes when the service's
	 * reply parses to a number above zero.
	 */
	public class Load_update extends AsyncTask<String, String, String> {
		private ProgressDialog dialog;
		protected void onPreExecute() {
			super.onPreExecute();
			dialog = new ProgressDialog(u_and_d_popup.this);
			dialog.setMessage("Please wait...");
			dialog.setCancelable(false);
			dialog.setCanceledOnTouchOutside(false);
			dialog.show();
		}
		@Override
		protected String doInBackground(String... aurl) {
			if (isOnline(u_and_d_popup.this)) {
				final float f_cal_margin = calculatemargnString();
				// Example: a free margin of 800 and a required margin of 500 sends the update,
				// while a required margin of 900 shows the margin alert instead.
				if (f_cal_margin <= f_freemargin){
					SoapObject request = new SoapObject("http://tempuri.org/" ,"UpdateOpenOrderDetail");
					request.addProperty("StrOpenOrderID", "" + pr_orderid);
					request.addProperty("StrLoginID",   ""+ login_id);
					request.addProperty("StrSymbolID", "" + pr_symbolid);
					// StrRate takes the latest polled quote at send time, while StrLimit takes the
					// price the user typed.
					request.addProperty("StrRate", "" + symbol_current_rate);
					request.addProperty("StrVolume", "" + n_lot);
					request.addProperty("StrExchange", "" + pr_exchange);
					request.addProperty("StrLimit", "" + n_rate);
					SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
					envelope.setOutputSoapObject(request);
					envelope.dotNet = true;
					HttpTransportSE androidHttpTransport = new HttpTransportSE(constants.url_service);
					try {
						androidHttpTransport.call(
								"http://tempuri.org/UpdateOpenOrderDetail", envelope);
						SoapPrimitive response = (SoapPrimitive) envelope
								.getResponse();
						update_response = response.toString();
						Log.d("trade response", update_response);

					} catch (IOException | XmlPullParserException e) {
					}
				}else{
					// The alert has to be built on the UI thread, so it is posted there from the
					// background thread.
					runOnUiThread(new Runnable() {
						public void run() {
							dialog.dismiss();
							new AlertDialog.Builder(u_and_d_popup.this)
									.setTitle("Margin")
									.setMessage("You Have Not Enough Margin For Exicute This Trade.")
									.setNegativeButton(R.string.ok,
											new DialogInterface.OnClickListener() {
												public void onClick(DialogInterface dialog, int whichButton) {}})
									.setIcon(android.R.drawable.ic_dialog_alert)
									.setCancelable(false)
									.show();
						}
					});
				}
			}else{
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "please check your internet connection......",Toast.LENGTH_SHORT).show();
					}
				});
			}
			return "1";
		}

		@Override
		protected void onPostExecute(String unused) {
			super.onPostExecute(unused);
			dialog.dismiss();
			// update_response keeps its previous value when no call was made or the call failed,
			// so with the initial "0" the popup stays open. A reply that is not numeric makes
			// parseFloat throw.
			if (Float.parseFloat(update_response) > 0) {
				finish();
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getApplicationContext(), "Your Order is Updated Successfully",Toast.LENGTH_SHORT).show();
					}
				});
			}
		}
	}

	/**
	 * Reads the account balance and every open order except this one, and sets f_margin, f_pandl
	 * and f_freemargin from them.
	 */
	public class Load_data extends AsyncTask<String, String, String> {
		ArrayList<String> open_list_productname, open_list_tradetype, open_list_lotsize, open_list_rate,
				open_list_datetime, open_list_orderid, open_list_pandl, open_list_margin, open_list_currentrate;

		ArrayList<String> panding_list_productname, panding_list_tradetype, panding_list_lotsize, panding_list_rate,
				panding_list_datetime, panding_list_orderid, panding_list_pandl, panding_list_margin, panding_list_currentrate;

		String login_balance;

		protected void onPreExecute() {}

		@Override
		protected String doInBackground(String... aurl) {
			open_list_productname = new ArrayList<String>();
			open_list_tradetype = new ArrayList<String>();
			open_list_lotsize = new ArrayList<String>();
			open_list_rate = new ArrayList<String>();
			open_list_datetime = new ArrayList<String>();
			open_list_orderid = new ArrayList<String>();
			open_list_pandl = new ArrayList<String>();
			open_list_margin = new ArrayList<String>();
			open_list_currentrate = new ArrayList<String>();

			panding_list_productname = new ArrayList<String>();
			panding_list_tradetype = new ArrayList<String>();
			panding_list_lotsize = new ArrayList<String>();
			panding_list_rate = new ArrayList<String>();
			panding_list_datetime = new ArrayList<String>();
			panding_list_orderid = new ArrayList<String>();
			panding_list_pandl = new ArrayList<String>();
			panding_list_margin = new ArrayList<String>();
			panding_list_currentrate = new ArrayList<String>();

			// As in onCreate, the last row wins for the balance.
			db_login = openOrCreateDatabase("C_sltr_login.db", Context.MODE_PRIVATE, null);
			Cursor cursor = db_login.rawQuery("SELECT * FROM C_sltr_login_detail",null);
			while (cursor.moveToNext()) {
				login_balance = cursor.getString( cursor.getColumnIndex("Balance") );
			}
			cursor.close();
			db_login.close();

			db_symboldetail = openOrCreateDatabase("C_sltr_symbol.db", Context.MODE_PRIVATE, null);
			// This query is not limited to the current symbol, so the margins of all other open
			// orders count against the balance.
			Cursor c_opendetail = db_symboldetail.rawQuery("SELECT * FROM C_sltr_open_order_detail_table WHERE StrOrderID <> ?", new String[]{pr_orderid});
			while (c_opendetail.moveToNext()) {
				open_list_productname.add( c_opendetail.getString( c_opendetail.getColumnIndex("StrSymbolName") ));
				open_list_tradetype.add( c_opendetail.getString( c_opendetail.getColumnIndex("StrTradeType") ));
				open_list_lotsize.add( c_opendetail.getString( c_opendetail.getColumnIndex("StrVolume") ));
				open_list_rate.add( c_opendetail.getString( c_opendetail.getColumnIndex("StrRate") ));
				open_list_datetime.add( c_opendetail.getString( c_opendetail.getColumnIndex("StrDateTime") ));
				open_list_orderid.add( c_opendetail.getString( c_opendetail.getColumnIndex("StrOrderID") ));
				open_list_pandl.add( c_opendetail.getString( c_opendetail.getColumnIndex("StrPandL") ));
				open_list_margin.add( c_opendetail.getString( c_opendetail.getColumnIndex("StrMargin") ));
				open_list_currentrate.add( c_opendetail.getString( c_opendetail.getColumnIndex("StrCurrentRate") ));
			}
			c_opendetail.close();
			db_symboldetail.close();

			// Example: a balance of 1000 and other orders' margins of 200 and 100 give an
			// f_freemargin of 700. Each margin and P&L string must parse as a float.
			for (int i = 0; i < open_list_orderid.size(); i++) {
				f_margin = f_margin + Float.parseFloat(open_list_margin.get(i));
				f_pandl = f_pandl + Float.parseFloat(open_list_pandl.get(i));
			}
			f_freemargin = Float.parseFloat(login_balance) - f_margin ;

			return "1";
		}

		protected void onPostExecute(String unused) {
			super.onPostExecute(unused);
		}
	}
}
