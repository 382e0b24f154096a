/*
 * Loads one fixed remote web page into a WebView when the view is created, with the same setup as
 * the about screen. The page scales to the screen width, runs JavaScript and has file and content
 * access turned off, and any link tapped inside it loads in the same WebView. The page is fetched
 * only if isOnline finds a connection at that moment; otherwise a long toast asks the user to
 * check the connection, and there is no later retry.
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

public class Fr_News extends Fragment {
	WebView viewload;
	/**
	 * Set at view creation, but the code below uses getActivity() directly.
	 */
	Context context;
	static boolean connected = false;
	static ConnectivityManager connectivityManager;
	NetworkInfo wifiInfo, mobileInfo;
	
	   public Fr_News(){}

	@Override
	    public View onCreateView(LayoutInflater inflater, ViewGroup container,
	            Bundle savedInstanceState) {
		  context = getActivity();
		 View rootView = inflater.inflate(R.layout.fragment_news, container, false);

		  viewload =(WebView) rootView.findViewById(R.id.webView1);
		  viewload.getSettings().setLoadWithOverviewMode(true);
		  viewload.getSettings().setUseWideViewPort(true); 
		  viewload.getSettings().setJavaScriptEnabled(true);
		  viewload.getSettings().setAllowFileAccess(false);
		  viewload.getSettings().setAllowContentAccess(false);
		  viewload.setScrollbarFadingEnabled(false);
		  // Returning false keeps link navigation inside this WebView rather than passing it to
		  // another app.
		  viewload.setWebViewClient(new WebViewClient(){
			     @Override
			     public boolean shouldOverrideUrlLoading(WebView view, String url) {
			     return false;
			     }
			     });
		   if(isOnline(getActivity())){
		   
		   viewload.loadUrl("http://www.terminal-host.example/androidnews.aspx");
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
		  * Answers true only for an active, available and connected network; if the check throws,
		  * the static field's earlier answer comes back, false at first.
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
