/*
 * Prepares the local SQLite tables and then routes the user after a two-second delay. onCreate
 * makes sure the login database and the symbol database, with its symbol, security, group and
 * open-order tables, exist. It then reads the login flag from SessionManager. A user who is not
 * logged in goes to Login_Activity. For a logged-in user, VersionCheck compares the installed
 * version name with the one read from the Play Store page, then either opens Bottom_Menu_Activity
 * or shows a blocking update dialog.
 */
package com.wellavia;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.StrictMode;
import android.support.v7.app.AlertDialog;
import android.util.Log;
import android.widget.ImageView;

import com.wellavia.terminal.Bottom_Menu_Activity;
import com.wellavia.terminal.Login_Activity;

import org.jsoup.Jsoup;

public class SplashScreen extends Activity {
	Context context;
	Utils utils;
	// Splash screen timer
	int SPLASH_TIME_OUT = 1000;



	ImageView splash;
	SessionManager session;
	SQLiteDatabase db_login,db_symboldetail;
	public static String USER_ISFIRST = "isfirst";
	String isotp, isreg, loginresponse;
	String version, currrentversonecode;
	static ConnectivityManager connectivityManager;
	static boolean connected = false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activitysplash);

		splash = (ImageView) findViewById(R.id.imgLogo);
		context = SplashScreen.this;
		utils = new Utils(context);
		// permitAll lifts StrictMode checks for this thread, so disk and network work on the main
		// thread is not flagged.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder()
				.permitAll().build();
		StrictMode.setThreadPolicy(policy);

		session = new SessionManager(getApplicationContext());


		// CREATE TABLE IF NOT EXISTS leaves an existing table as it is, so a column added to these
		// statements appears only where the table did not exist yet.
		db_login = openOrCreateDatabase("C_sltr_login.db",
				Context.MODE_PRIVATE, null);
		db_login.execSQL("CREATE TABLE IF NOT EXISTS C_sltr_login_detail"
				+ "(Auto_id  INTEGER PRIMARY KEY AUTOINCREMENT,"
				+ "AccountID TEXT, "
				+ "LoginID TEXT,"
				+ "Name TEXT,"
				+ "City TEXT,"
				+ "State TEXT,"
				+ "zip TEXT, "
				+ "Address TEXT,"
				+ "ContactNo TEXT,"
				+ "Email TEXT,"
				+ "Comment TEXT,"
				+ "Password TEXT, "
				+ "GroupId TEXT,"
				+ "Status TEXT,"
				+ "TradeStatus TEXT, "
				+ "AllowChangePassword TEXT,"
				+ "ReadOnlyPassword TEXT,"
				+ "SetMargin TEXT,"
				+ "Mac TEXT, "
				+ "DeviceType TEXT,"
				+ "RegistrationDate TEXT,"
				+ "ModifiedDate TEXT,"
				+ "ServerTime TEXT,"
				+ "Balance TEXT,"
				+ "GlobalTradeBit TEXT,"
				+ "GlobalLoginBit TEXT,"
				+ "AuthorisedPersonName TEXT);");
		// Each database is opened here only to ensure its tables and is closed at once; this
		// activity keeps no handle.
		db_login.close();


		// Every column is TEXT except orderid, so prices such as Ask and Bid are stored as
		// strings.
		db_symboldetail = openOrCreateDatabase("C_sltr_symbol.db",Context.MODE_PRIVATE, null);

		db_symboldetail.execSQL("CREATE TABLE IF NOT EXISTS C_sltr_Symbol_detail_table"
				+"(Auto_id  INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"SymbolID TEXT,"
				+"SecurityID TEXT,"
				+ "Symbol TEXT,"
				+"MaximumLots TEXT,"
				+"Ask TEXT,"
				+ "Bid TEXT,"
				+ "Status TEXT,"
				+"Datetime TEXT,"
				+"Date TEXT,"
				+ "Time TEXT,"
				+ "isVisible TEXT,"
				+ "isDisplay TEXT,"
				+"orderid INTEGER,"
				+"Description TEXT,"
				+"Execution TEXT,"
				+"Currency TEXT,"
				+"Trade TEXT,"
				+"BackgroundColor TEXT,"
				+"Orders TEXT,"
				+"Limit_StopLevel TEXT,"
				+"FreeZeLevel TEXT,"
				+"ContractSize TEXT,"
				+"InitialMargin TEXT,"
				+"Maintenance TEXT,"
				+"Hedged TEXT,"
				+"Percentage TEXT,"
				+"TickSize TEXT,"
				+"TickPrice TEXT,"
				+"MarginCalculation TEXT,"
				+"ProfitCalculation TEXT,"
				+"IsMareketClosed TEXT,"
				+"BidExchangeRate TEXT,"
				+"AskExchangeRate TEXT,"
				+"High TEXT,"
				+"Low TEXT,"
				+"Gram TEXT);");

		db_symboldetail.execSQL("CREATE TABLE IF NOT EXISTS C_sltr_security_detail_table"
				+"(Auto_id  INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"SecurityID TEXT,"
				+"Security TEXT,"
				+"Enable TEXT,"
				+ "Trade TEXT,"
				+ "MinimumLots TEXT,"
				+"MaximumLots TEXT,"
				+ "StepLot TEXT,"
				+ "isDisplay TEXT);");

		db_symboldetail.execSQL("CREATE TABLE IF NOT EXISTS C_sltr_group_detail_table"
				+"(Auto_id  INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"GroupID TEXT,"
				+"GroupName TEXT,"
				+"Owner TEXT,"
				+"GroupStatus TEXT,"
				+"ProhibitHedgePositions TEXT,"
				+"AutoClosedBuy_Sell TEXT,"
				+"MarginCallLevel TEXT,"
				+"StopOutLevel TEXT,"
				+"LevelIn TEXT,"
				+"OpenOnly TEXT,"
				+"Premium TEXT,"
				+"isDisplay TEXT);");
		db_symboldetail.execSQL("CREATE TABLE IF NOT EXISTS C_sltr_open_order_detail_table"
				+"(Auto_id  INTEGER PRIMARY KEY AUTOINCREMENT,"
				+"StrOrderID TEXT,"
				+"StrLoginID TEXT,"
				+"StrSymbolID TEXT,"
				+"StrSymbolName TEXT,"
				+"StrRate TEXT,"
				+"StrIP TEXT,"
				+"StrMac TEXT,"
				+"StrVolume TEXT,"
				+"StrTradeType TEXT,"
				+"StrTradeFrom TEXT,"
				+"isDisplay TEXT,"
				+"StrMargin TEXT,"
				+"StrPandL TEXT,"
				+"StrCurrentRate TEXT,"
				+"StrDateTime TEXT,"
				+"ExchangeRate TEXT,"
				+"PendingLimit TEXT);");
		db_symboldetail.close();

		// check if user is already logged in.
		if (session.isLoggedIn()) {
			// The ticks only print; the real step runs in onFinish after 2000 ms.
			new CountDownTimer(2000, 500) {
				public void onTick(long millisUntilFinished) {
					System.out.println("tick");
				}

				public void onFinish() {
					new VersionCheck().execute();
				}
			}.start();

		} else {
			new CountDownTimer(2000, 500) {
				public void onTick(long millisUntilFinished) {
					System.out.println("tick");
				}

				public void onFinish() {

					startActivity(new Intent(SplashScreen.this,
							Login_Activity.class));
					// finish drops the splash from the back stack, so Back from the next screen
					// does not return here.
					finish();
				}
			}.start();
		}

	}
	/**
	 * Returns true only when an active network exists and is both available and connected. When
	 * the lookup throws, it returns what the previous call stored in the static connected flag,
	 * which is false before any call.
	 */
	public static boolean isOnline(Context con) {

		try {
			connectivityManager = (ConnectivityManager) con
					.getSystemService(Context.CONNECTIVITY_SERVICE);

			NetworkInfo networkInfo = connectivityManager
					.getActiveNetworkInfo();
			connected = networkInfo != null && networkInfo.isAvailable()
					&& networkInfo.isConnected();
			return connected;

		} catch (Exception e) {
			System.out.println("CheckConnectivity Exception: " + e.getMessage());
			Log.v("connectivity", e.toString());

		}
		return connected;
	}

	@SuppressWarnings("deprecation")
	private class VersionCheck extends AsyncTask<Void, String, String> {
		String currentVersion;

		@Override
		protected void onPreExecute() {
			super.onPreExecute();

			// the installed version, as the manifest gives it
			try {
				// A missing package gives "", which differs from any non-empty online version and
				// so leads to the update dialog.
				currentVersion = getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			} catch (PackageManager.NameNotFoundException e) {
				currentVersion = "";
			}
		}

		@Override
		protected String doInBackground(Void... params) {
			// reads the version published on the Play Store page
			String newVersion = null;
			try {
				// Jsoup waits up to 30000 ms. Any failure, including a page with no matching
				// element (first() then yields null), leaves newVersion null.
				newVersion = Jsoup
						.connect(
								"https://play.google.com/store/apps/details?id="
										+ getPackageName() + "&hl=it")
						.timeout(30000)
						.userAgent(
								"Mozilla/5.0 (Windows; U; WindowsNT 5.1; en-US; rv1.8.1.6) Gecko/20070725 Firefox/2.0.0.6")
						.referrer("http://www.google.com").get()

						.select("div[itemprop=softwareVersion]").first()
						.ownText();

			} catch (Exception e) {

			}

			return newVersion;
		}

		@Override
		protected void onPostExecute(String onlineVersion) {
			super.onPostExecute(onlineVersion);
			// A null or empty online version, as after any scrape failure, sends the user straight
			// to Bottom_Menu_Activity.
			if (onlineVersion != null && !onlineVersion.isEmpty()) {
				// Plain string equality: installed "1.2" against online "1.2.0" or "1.1" counts as
				// different and shows the dialog.
				if (!currentVersion.equals(onlineVersion)) {
					// The dialog cannot be dismissed and offers only UPDATE, so from here the app
					// never moves on to the menu.
					new AlertDialog.Builder(context)
							.setTitle("Application Update")
							.setCancelable(false)
							.setMessage(
									"New version available for Your Application on play store please update as soon as possible.")
							.setPositiveButton(
									"UPDATE",
									new DialogInterface.OnClickListener() {
										@Override
										public void onClick(
												DialogInterface dialog,
												int which) {
											final String appPackageName = getPackageName();
											try {
												startActivity(new Intent(
														Intent.ACTION_VIEW,
														Uri.parse("market://details?id="
																+ appPackageName)));
											} catch (ActivityNotFoundException anfe) {
												startActivity(new Intent(
														Intent.ACTION_VIEW,
														Uri.parse("http://play.google.com/store/apps/details?id="
																+ appPackageName)));
											}
										}
									})

							.setIcon(android.R.drawable.ic_dialog_alert)
							.setCancelable(false).show();
				} else {
					startActivity(new Intent(SplashScreen.this, Bottom_Menu_Activity.class));
					finish();
				}
			} else {
				startActivity(new Intent(SplashScreen.this, Bottom_Menu_Activity.class));
				finish();

			}
		}
	}

}
