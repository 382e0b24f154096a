/*
 * Loads one fixed remote web page into a WebView when the view is created. The page is set to fit
 * the screen width, runs JavaScript, cannot reach local files or content providers, and clicked
 * links open inside the same WebView. The load happens only if isOnline reports a connection at
 * that moment; otherwise a long toast asks the user to check the connection, and nothing retries
 * the load later.
 */
package com.wellavia.Fragments;

import android.app.Fragment;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.Toast;

import com.wellavia.R;

public class Fr_Aboutus extends Fragment {
	WebView viewload;

	static boolean connected = false;
	static ConnectivityManager connectivityManager;
	NetworkInfo wifiInfo, mobileInfo;
	
	   public Fr_Aboutus(){}

	@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
	  View rootView = inflater.inflate(R.layout.fragment_aboutus, container, false);

	  viewload =(WebView) rootView.findViewById(R.id.webView1);
	  viewload.getSettings().setLoadWithOverviewMode(true);
	  viewload.getSettings().setUseWideViewPort(true); 
	  viewload.getSettings().setJavaScriptEnabled(true);
	  viewload.getSettings().setAllowFileAccess(false);
	  viewload.getSettings().setAllowContentAccess(false);
	  viewload.setScrollbarFadingEnabled(false);
	  // Returning false lets the WebView load each clicked link itself instead of handing it to
	  // another app.
	  viewload.setWebViewClient(new WebViewClient(){
		     @Override
		     public boolean shouldOverrideUrlLoading(WebView view, String url) {
		     return false;
		     }
		     });
	   if(isOnline(getActivity())){
	   viewload.loadUrl("http://www.terminal-host.example/AboutUsAndroid.aspx");
	   	}
	   
	   else
			{
				getActivity().runOnUiThread(new Runnable() {
				    public void run() {
				    	Toast.makeText(getActivity(), "Please Check Your Internet Connection........", Toast.LENGTH_LONG).show();
				    	}
						});
			}
	  return rootView;
	    }
	 
	 /**
	  * True only for an active network that is available and connected; when the system call
	  * throws, the stored answer from an earlier call is returned, false until one succeeds.
	  */
	 public static boolean isOnline(Context Con) {
			try {
				connectivityManager = (ConnectivityManager) Con.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
				connected = activeNetwork != null && activeNetwork.isAvailable()
						&& activeNetwork.isConnected();
				return connected;
			} catch (Exception e) {
				System.out.println("CheckConnectivity Exception: " + e.getMessage());
				Log.v("connectivity", e.toString());
			}
			return connected;
		}
}
