/*
 * Shows a registration form, checks the required fields, and sends the entered details to a SOAP
 * service on a separate thread. A reply containing "registration successfully" opens
 * Login_Activity. Any other reply is shown as a toast and the form is cleared. A progress dialog
 * covers the call and is dismissed through a Handler created on the main thread. The static
 * isOnline check gates the request, and loginmet turns a numeric reply into a message.
 */
package com.wellavia.terminal;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.os.StrictMode;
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

public class Reg_Activity extends AppCompatActivity {
	EditText Ed_Name, Ed_CompanyName, Ed_Mobile, Ed_Email, Ed_City, Ed_sec_num, Ed_lanline;
	String Str_name, Str_compname, Str_mobile, Str_email, Str_city, Str_sec, Str_lan, Str_response;

	static ConnectivityManager connectivityManager;
	static boolean connected = false;
	Utils utils;
	Button Btn_Reg;
	ProgressDialog dialog;
	android.os.Handler mHandler;
	Context context;

	public static final Pattern EMAIL_ADDRESS_PATTERN = Pattern
			.compile("[a-zA-Z0-9\\+\\.\\_\\%\\-\\+]{1,256}\\@[a-zA-Z0-9]" + "[a-zA-Z0-9\\-]{0,64}(\\.[a-zA-Z0-9]" + "[a-zA-Z0-9\\-]{0,25})+");

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.reg_activity);
		// permitAll lifts the StrictMode thread checks for the main thread, so network or disk
		// work there raises no policy violation; the registration call itself runs on a worker
		// thread below.
		StrictMode.ThreadPolicy policy = new StrictMode.ThreadPolicy.Builder().permitAll().build();
		StrictMode.setThreadPolicy(policy);
		utils = new Utils(this);
		context = this;

		Ed_Name = (EditText) findViewById(R.id.edname);
		Ed_CompanyName = (EditText) findViewById(R.id.edcompnyname);
		Ed_Mobile = (EditText) findViewById(R.id.edmobile);
		Ed_Email = (EditText) findViewById(R.id.edemail);
		Ed_City = (EditText) findViewById(R.id.edcity);
		Ed_sec_num = (EditText) findViewById(R.id.ed_secondrynumber);
		Ed_lanline = (EditText) findViewById(R.id.ed_landlinenumber);
		Btn_Reg = (Button) findViewById(R.id.button1);
		Btn_Reg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Str_name = Ed_Name.getText().toString();
				Str_compname = Ed_CompanyName.getText().toString();
				Str_mobile = Ed_Mobile.getText().toString();
				Str_email = Ed_Email.getText().toString();
				Str_city = Ed_City.getText().toString();
				Str_sec = Ed_sec_num.getText().toString();
				Str_lan = Ed_lanline.getText().toString();

				// Only the first failing check sets an error. Name, city and the two extra numbers
				// are optional. A mobile value needs at least 10 characters of any kind, so
				// "98765" is rejected but "abcdefghij" is accepted.
				if (Str_compname.equals("")) {
					Ed_CompanyName.setError("Fill Company Name");
				} else if (Str_mobile.equals("") || Str_mobile.length() < 10) {
					Ed_Mobile.setError("Fill Mobile No");
				} else if (Str_email.equals("") || !checkEmail(Str_email)) {
					Ed_Email.setError("Fill Email Id");
				} else {
					if (isOnline(context)) {
						// Created on the main thread inside onClick, so runnables the worker
						// thread posts to it run on the main thread, where the dialog can be
						// dismissed.
						mHandler = new android.os.Handler();

						dialog = new ProgressDialog(context);
						dialog.setMessage("Please wait...");
						dialog.setCancelable(false);
						dialog.setCanceledOnTouchOutside(false);
						dialog.show();

						Thread t = new Thread(new Runnable() {
							@Override
							public void run() {
								// Every value is sent as a string. InquiryFrom is always
								// "android", and PanNo and TinNo are always empty.
								SoapObject request = new SoapObject("http://tempuri.org/", "InsertRegistrionDetail");
								request.addProperty("Name", "" + Str_name);
								request.addProperty("CompanyName", "" + Str_compname);
								request.addProperty("Mobile", "" + Str_mobile);
								request.addProperty("Email", "" + Str_email);
								request.addProperty("City", "" + Str_city);
								request.addProperty("InquiryFrom", "android");
								request.addProperty("SecondaryNumber", "" + Str_sec);
								request.addProperty("LandLineNumber", "" + Str_lan);
								request.addProperty("PanNo", "");
								request.addProperty("TinNo", "");
								SoapSerializationEnvelope envelope = new SoapSerializationEnvelope(SoapEnvelope.VER11);
								envelope.setOutputSoapObject(request);
								// dotNet makes ksoap2 encode the request in the form .NET SOAP
								// services expect; the SOAPAction below is the namespace joined
								// with the method name.
								envelope.dotNet = true;
								HttpTransportSE se = new HttpTransportSE(constants.url_service);
								try {
									se.call("http://tempuri.org/InsertRegistrionDetail", envelope);
									SoapPrimitive response = (SoapPrimitive) envelope.getResponse();
									Str_response = response.toString();

									// The match ignores case and looks for a substring, so a reply
									// such as "Registration Successfully Done" counts as success;
									// any other text, including an error message, is shown and the
									// form is cleared.
									if (Str_response.toLowerCase().contains("registration successfully")) {
										Intent i = new Intent(Reg_Activity.this, Login_Activity.class);
										startActivity(i);

									} else {
										runOnUiThread(new Runnable() {
											@Override
											public void run() {
												Toast.makeText(context, Str_response, Toast.LENGTH_LONG).show();
												Ed_Name.setText("");
												Ed_CompanyName.setText("");
												Ed_Mobile.setText("");
												Ed_Email.setText("");
												Ed_City.setText("");
												Ed_sec_num.setText("");
												Ed_lanline.setText("");

											}
										});

									}

									Log.d("login response", Str_response);
								} catch (IOException | XmlPullParserException e) {
								}

								// Reached after either branch and after a caught IO or XML error,
								// so in those cases the dialog is closed.
								mHandler.post(new Runnable() {
									@Override
									public void run() {
										dialog.dismiss();
									}
								});

							}
						});
						t.start();

					} else {
						runOnUiThread(new Runnable() {
							@Override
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
	 * Returns the device's ANDROID_ID from secure settings; the argument plays no part in the
	 * lookup.
	 */
	public String getUniqueId(String uniqueId) {
		return android.provider.Settings.Secure.getString(getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);

	}

	// *********** Matheod For Login Respose*************//
	public void loginmet() {
		// The reply must be numeric or parseFloat throws. A positive value such as "42" thanks the
		// user and closes the screen, "-1" reports a duplicate email, "-2" a duplicate mobile, and
		// "0" or other negative values show nothing.
		if (Float.parseFloat(Str_response) > 0) {
			Toast.makeText(context, "Thank You For Registration.", Toast.LENGTH_SHORT).show();
			finish();
		} else if (Str_response.equals("-1")) {
			Toast.makeText(context, "This Email Id Is Already Registerd With Us.", Toast.LENGTH_SHORT).show();

		} else if (Str_response.equals("-2")) {
			Toast.makeText(context, "This Mobile No. Is Already Registerd With Us.", Toast.LENGTH_SHORT).show();
		}
	}

	// *********** check internet****************//
	public static boolean isOnline(Context con) {
		try {
			// Online means an active network exists that is both available and connected. The
			// result is kept in a static field, so if an exception occurs the value from the last
			// successful check is returned, which is false before any check has succeeded.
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

	private boolean checkEmail(String email) {
		return EMAIL_ADDRESS_PATTERN.matcher(email).matches();
	}

	public void onBackPressed() {
		finish();
		super.onBackPressed();
	}

}
