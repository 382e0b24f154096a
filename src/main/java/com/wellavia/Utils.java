/*
 * Shared helpers for preferences, connectivity and server calls. An instance built with a Context
 * wraps the default SharedPreferences. Its sync methods read the login, group and other stored
 * values to build SOAP 1.1 requests to url_sync in the tempuri.org namespace, and each returns the
 * reply text or a fixed error string. Static helpers copy streams, check connectivity and post a
 * JSON string as a form field.
 */
package com.wellavia;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.preference.PreferenceManager;
import android.util.Log;
import android.widget.Toast;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.HttpResponse;
import org.apache.http.NameValuePair;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.entity.UrlEncodedFormEntity;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;
import org.ksoap2.SoapEnvelope;
import org.ksoap2.serialization.SoapObject;
import org.ksoap2.serialization.SoapPrimitive;
import org.ksoap2.serialization.SoapSerializationEnvelope;
import org.ksoap2.transport.HttpTransportSE;
import org.xmlpull.v1.XmlPullParserException;

public class Utils {

/**
 * Instances from the no-arg constructor have no context, pref or editor, so they can use only
 * getimg and the static methods.
 */
Context context;

	/* Initializing Connectivity */
	static ConnectivityManager connectivityManager;

	private SharedPreferences pref;
	private SharedPreferences.Editor editor;


	// The service of the sync calls; the system property points it at another host, such as a stand-in.
	public static String url_sync = System.getProperty("wellavia.url_sync",
			"http://203.0.113.10:1110/webservices/GetDetails.asmx");

	/**
	 * Shared by every instance; getimg writes it, while loginsync uses a local of the same name
	 * and leaves it untouched.
	 */
	public static String loginresponse;
	public static String NEWMESSAGE_NOTIFICATION = "There is no new notification for you........";
	public static String NEWMESSAGE_TIME = "time";
	public static String USER_NAME = "name";
	public static String USER_MOBNO = "number";
	public static String USER_ISOTP = "isotp";
	public static String USER_CLIANTID = "cliantid";
	public static String USER_OTP = "otp";
	public static String USER_MAC = "mac";
	/* For getting net state */
	NetworkInfo mobileInfo, wifiInfo;
	public Utils(Context context) {
		this.context = context;
		pref = PreferenceManager.getDefaultSharedPreferences(context);
		editor = pref.edit();
	}

	public Utils() {
	}

	/***
	 * For copy stream
	 * @param src
	 * @param dst
	 */
	public static void CopyStream(InputStream src, OutputStream dst) {
		// Copies in 1024-byte chunks until read returns -1. Any exception ends the copy silently,
		// and closing both streams is left to the caller.
		try {
			byte[] buffer = new byte[1024];
			int len;
			while ((len = src.read(buffer, 0, buffer.length)) != -1) {
				dst.write(buffer, 0, len);
			}
		} catch (Exception e) {
		}
	}

	/**
	 * For toast message
	 * @param message
	 */
	public void Toast(String message) {
		Toast.makeText(context, message, Toast.LENGTH_SHORT).show();
	}

	public void setPrefrences(String key, String value) {
		editor.putString(key, value);
		// commit writes to disk on the calling thread before returning.
		editor.commit();
	}

	public String getPrefrence(String key) {
		// A missing key yields "", never null, so an absent value and a stored empty string look
		// the same.
		return pref.getString(key, "");

	}
	/**
	 * Calls GetImageDetails with no parameters at the given url and returns the reply text, or
	 * null on a network or parse failure. The result is also kept in the static loginresponse.
	 */
	public String getimg(String url) {
		try {

			SoapObject request = new SoapObject("http://tempuri.org/",
					"GetImageDetails");
			SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			env.setOutputSoapObject(request);
			env.dotNet = true;

			HttpTransportSE httpTransport = new HttpTransportSE(url);
			httpTransport
					.call("http://tempuri.org/GetImageDetails", env);
			SoapPrimitive resultString = (SoapPrimitive)env.getResponse();
			loginresponse= resultString.toString();
			Log.d("login response", loginresponse);

		} catch (IOException|XmlPullParserException  e) {
			// no reply: an earlier call's reply is not handed on as this one's
			loginresponse = null;
		}
		return loginresponse;
	}

	/**
	 * Same test as SplashScreen.isOnline but with this class's own static fields. After an
	 * exception it returns this class's previous result, false before any call.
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
			e.printStackTrace();
		}
		return connected;
	}

	static boolean connected = false;




	/**
	 * For companyid "12" this posts {"CompanyId":"12"} through postData. It returns null if the
	 * JSON cannot be built or the post fails.
	 */
	public static String postSend(String serverUrl,  String companyid) {
		/**
		 * Post to server with given url and parameters
		 */
		String response = null;
		JSONObject jsonObj = new JSONObject();

		try {
			jsonObj.put("CompanyId", companyid);
			response  = postData(serverUrl, jsonObj.toString());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return response;
	}

	/**
	 * Sends jsonStr as the single form field requestData, URL-encoded in UTF-8, and returns the
	 * body with line breaks dropped, so "a\nb" comes back as "ab". The body is decoded with the
	 * platform default charset, an HTTP error status still returns its body, and a protocol or I/O
	 * failure returns null.
	 */
	public static String postData(String url, String jsonStr) {
		HttpClient httpclient = new DefaultHttpClient();
		HttpPost httppost = new HttpPost(url);
		try {
			HttpResponse response = null;
			List<NameValuePair> nameValuePairs = new ArrayList<NameValuePair>();
			nameValuePairs.add(new BasicNameValuePair("requestData", jsonStr));

			Log.d("requested data is....",nameValuePairs.toString());

			httppost.setEntity(new UrlEncodedFormEntity(nameValuePairs,"UTF-8"));

			response = httpclient.execute(httppost);

			InputStream inputStream = response.getEntity().getContent();
			InputStreamReader inputStreamReader = new InputStreamReader(inputStream);
			BufferedReader bufferedReader = new BufferedReader(inputStreamReader);
			StringBuilder stringBuilder = new StringBuilder();
			String bufferedStrChunk = null;

			while((bufferedStrChunk = bufferedReader.readLine()) != null){
				stringBuilder.append(bufferedStrChunk);
			}

			Log.d("response", stringBuilder.toString());


			return stringBuilder.toString();
		} catch (ClientProtocolException e) {

		} catch (IOException e) {

		}
		return null;
	}




	/**
	 * Sends the stored login name, password, MAC and registration id with DeviceType "android";
	 * missing preferences go as "". It returns the raw reply or "login error", so callers must
	 * test for that text before parsing.
	 */
	public String loginsync() {
		String loginresponse;
		try {

			String SOAP_ACTION = "http://tempuri.org/GetUserDetailWithRegID";
			String METHOD_NAME = "GetUserDetailWithRegID";
			String NAMESPACE = "http://tempuri.org/";
			String URL = url_sync;
			SoapObject request = new SoapObject(NAMESPACE , METHOD_NAME);
			request.addProperty("LoginID",""+this.getPrefrence(constants.KEY_UNAME));
			request.addProperty("Password",""+this.getPrefrence(constants.KEY_PASSWORD));
			request.addProperty("Mac",""+this.getPrefrence(constants.KEY_MAC));
			request.addProperty("DeviceType","android");
			request.addProperty("RegID",""+this.getPrefrence(constants.KEY_REGID));
			SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			env.setOutputSoapObject(request);
			env.dotNet = true;

			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			httpTransport.call(SOAP_ACTION, env);
			SoapPrimitive resultString = (SoapPrimitive)env.getResponse();
			loginresponse= resultString.toString();
			// only the first record, the field names or the refusal: the account record holds the password
			Log.d("login response", loginresponse.split("\\^")[0]);

		} catch (IOException | XmlPullParserException e) {
			loginresponse ="login error";
		}
		return loginresponse;
	}

	public String Getgroupdetail() {
		String group_response;
		try {

			String SOAP_ACTION = "http://tempuri.org/GetGroupDetail";
			String METHOD_NAME = "GetGroupDetail";
			String NAMESPACE = "http://tempuri.org/";
			String URL = url_sync;
			SoapObject request = new SoapObject(NAMESPACE , METHOD_NAME);
			// Requests the group stored under constants.GROUPID; returns "group error" when the
			// call fails.
			request.addProperty("GroupID",""+this.getPrefrence(constants.GROUPID));
			SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			env.setOutputSoapObject(request);
			env.dotNet = true;

			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			httpTransport.call(SOAP_ACTION, env);
			SoapPrimitive resultString = (SoapPrimitive)env.getResponse();
			group_response = resultString.toString();
			Log.d("group_response", group_response);


		} catch (IOException | XmlPullParserException e) {
			group_response = "group error";
		}
		return group_response;
	}

	public String Getopenorderdetail() {
		String openorder_response;
		try {

			String SOAP_ACTION = "http://tempuri.org/GetOpenOrderDetail";
			String METHOD_NAME = "GetOpenOrderDetail";
			String NAMESPACE = "http://tempuri.org/";
			String URL = url_sync;
			SoapObject request = new SoapObject(NAMESPACE , METHOD_NAME);
			// Keyed by the stored login name; returns "openorder error" when the call fails.
			request.addProperty("StrLoginID",""+this.getPrefrence(constants.KEY_UNAME));
			SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
			env.setOutputSoapObject(request);
			env.dotNet = true;

			HttpTransportSE httpTransport = new HttpTransportSE(URL);
			httpTransport.call(SOAP_ACTION, env);
			SoapPrimitive resultString = (SoapPrimitive)env.getResponse();
			openorder_response= resultString.toString();
			Log.d("openorder_response", openorder_response);

		} catch (IOException | XmlPullParserException e) {
			openorder_response = "openorder error";
		}
		return openorder_response;
	}


	public String Getsymboldetail() {
		try {
			// The response's toString gives the reply text; "symbol error" stands in for any
			// network or parse failure.
			return syncCall("GetSymbolDetail", "GroupID", "" + this.getPrefrence(constants.GROUPID)).getResponse().toString();
		} catch (IOException | XmlPullParserException e) {
			return "symbol error";
		}
	}

	public String Getsecuritydetail() {
		try {
			// A null name makes syncCall send the request with no parameter.
			return syncCall("GetSecurityDetail", null, null).getResponse().toString();
		} catch (IOException | XmlPullParserException e) {
			return "security error";
		}
	}

	/**
	 * Stores the contact details (constants.KEY_BOOKING ... KEY_CON_WEB) that GetContactDetail
	 * returns, one element per preference key; an empty one is stored as ksoap2 reads it, "anyType{}".
	 */
	public void Getcontactdetail() {
		try {
			// One call fills the thirteen keys below. A network or parse failure happens before
			// the loop, so every stored value stays as it was.
			SoapObject result = (SoapObject) syncCall("GetContactDetail", null, null).getResponse();
			for (String key : new String[]{constants.KEY_BOOKING, constants.KEY_CONTACT1, constants.KEY_CONTACT2,
					constants.KEY_DELI1, constants.KEY_DELI2, constants.KEY_GENERAL, constants.KEY_ACC1,
					constants.KEY_ACC2, constants.KEY_MARQUEE, constants.KEY_CON_OFFADD, constants.KEY_CON_TP,
					constants.KEY_CON_EMAIL, constants.KEY_CON_WEB}) {
				Object value = result.getProperty(key);
				if (value != null) {
					// Each key is committed on its own, so every loop turn is a separate disk
					// write.
					setPrefrences(key, value.toString());
				}
			}
		} catch (IOException | XmlPullParserException e) {
		}
	}

	/** Calls a method of the sync service with at most one parameter. */
	private SoapSerializationEnvelope syncCall(String method, String name, String value)
			throws IOException, XmlPullParserException {
		SoapObject request = new SoapObject("http://tempuri.org/", method);
		if (name != null) {
			request.addProperty(name, value);
		}
		SoapSerializationEnvelope env = new SoapSerializationEnvelope(SoapEnvelope.VER11);
		env.setOutputSoapObject(request);
		env.dotNet = true;
		new HttpTransportSE(url_sync).call("http://tempuri.org/" + method, env);
		return env;
	}

}
