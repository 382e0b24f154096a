/*
 * Shows symbol rates in a list, reloading them from a local SQLite database every 700 ms, and
 * opens the Option screen when a symbol is chosen and trading is allowed. updateUI starts a
 * Handler loop that calls get_liverates, which checks connectivity, reads every visible symbol
 * into nine fresh parallel lists, and either creates the CTable0Adapter_c or refills it.
 * clickonlist reads the login flags and the symbol's security row, then either starts Option with
 * the symbol id and name or shows an alert saying why trading is blocked. isOnline keeps its last
 * answer in a static field shared by every instance.
 */
package com.wellavia.Fragments;

import android.app.AlertDialog;
import android.app.Fragment;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.wellavia.Adapter.CTable0Adapter_c;
import com.wellavia.R;
import com.wellavia.Utils;
import com.wellavia.constants;
import com.wellavia.terminal.Option;

import java.util.ArrayList;

public class C_Liverate extends Fragment{
	Context context;
	SQLiteDatabase db_symboldetail,db_login;
	TextView  textRateNA;
	private CTable0Adapter_c tabAdapter0;
	/**
	 * Static, so the last connectivity answer is shared across instances and returned again when a
	 * later check throws.
	 */
	static boolean connected = false;
	static ConnectivityManager connectivityManager;
	NetworkInfo wifiInfo,mobileInfo;
	
	
	ListView list_product_first_client;
	/**
	 * Parallel lists, one entry per visible symbol row in read order; get_liverates replaces them
	 * with new objects on each reload, so the adapter's refill never clears the lists it copies
	 * from.
	 */
	ArrayList<String> list_id,list_name,list_buy,list_isDisplay,list_sell,list_status,list_high,list_low,list_date;
	private Handler handler;
	private Runnable runnable;
	String  symbol_market,symbol_security_id,symbol_date,symbol_time; 
	String s_access,s_readonly,security_trade,s_global_trade,s_login_date_time;
	
	Utils utils; 
	
	// Empty constructor
		public C_Liverate(){
			
		}
	   @Override
	   public View onCreateView(LayoutInflater inflater, ViewGroup container,
	         Bundle savedInstanceState) {
		  
	      View rootView = inflater.inflate(R.layout.activity_client_sharerate, container, false);
	  context = getActivity();
	  utils = new Utils(context); 
			
			list_product_first_client=(ListView)rootView.findViewById(R.id.lst_client_product);
					
	        
	        textRateNA=(TextView)rootView.findViewById(R.id.textRateNA1);
	        textRateNA.setVisibility(View.GONE);
	        
	        updateUI();
        
	      return rootView;
	   
	   } 
	   /**
	    * Decides whether the chosen symbol may be traded. The login and symbol loops overwrite
	    * their fields on each row, so when several rows match, the last row read wins.
	    */
	   public void clickonlist(String current_id, String current_name) {
			
			db_login = getActivity().openOrCreateDatabase("C_sltr_login.db",Context.MODE_PRIVATE,null);
			
			Cursor crs = db_login.rawQuery("SELECT * FROM C_sltr_login_detail",null);
			
			while(crs.moveToNext()){
				s_readonly=crs.getString(crs.getColumnIndex("ReadOnlyPassword"));
				s_access=crs.getString(crs.getColumnIndex("TradeStatus"));
				s_global_trade=crs.getString(crs.getColumnIndex("GlobalTradeBit"));
				s_login_date_time=crs.getString(crs.getColumnIndex("ServerTime"));
			}
			crs.close();
			db_login.close();
			
			
			
			db_symboldetail=getActivity().openOrCreateDatabase("C_sltr_symbol.db",Context.MODE_PRIVATE,null);	
			String selectquery="SELECT * FROM C_sltr_Symbol_detail_table WHERE SymbolID=?";
		    Cursor cursor=db_symboldetail.rawQuery( selectquery, new String[]{String.valueOf(current_id)} );  
		    while (cursor.moveToNext()) {
		    
		    	symbol_market=cursor.getString(cursor.getColumnIndex("IsMareketClosed"));
		    	symbol_security_id=cursor.getString(cursor.getColumnIndex("SecurityID"));
		    	symbol_date=cursor.getString(cursor.getColumnIndex("Date"));
		    	symbol_time=cursor.getString(cursor.getColumnIndex("Time"));
		    	
		    }
		    cursor.close();

			// Without a security row the symbol can't be traded; no earlier symbol's flag is kept.
			security_trade = "";
			// Looked up by the SecurityID read from the symbol row just above, so the symbol query
			// has to run first.
			Cursor crs_sec = db_symboldetail.rawQuery("SELECT * FROM C_sltr_security_detail_table WHERE SecurityID=?", new String[]{String.valueOf(symbol_security_id)});


		     while (crs_sec.moveToNext()) {

		    	 security_trade = crs_sec.getString(crs_sec.getColumnIndex("Trade"));

		    	}
		     crs_sec.close();

			db_symboldetail.close();
			
			
			Intent optionIntent = new Intent(getActivity(),Option.class);
			optionIntent.putExtra("Symbol_id",current_id );
			optionIntent.putExtra("Symbol_name",current_name );
			// Checks run in order: the market-wide closed preference must be "0", then
			// GlobalTradeBit "1", then the security's Trade "1". With "0", "1" and "0" the
			// security alert shows; a GlobalTradeBit other than "1" or "0" opens nothing and shows
			// no alert.
			if(utils.getPrefrence(constants.IS_MARKET_CLOSED_ALL).equals("0")){
				if(s_global_trade.equals("1"))
				{
					if(security_trade.equals("1"))
				
					{
					startActivity(optionIntent);
					getActivity().overridePendingTransition(R.anim.slide_up_dialog,R.anim.slide_out_down);	
					}
					else
					{
						AlertDialog.Builder builder;
						// From Lollipop on, the dialog uses the custom alert style; older versions
						// get the default theme.
						if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
						    builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
						} else {
						    builder = new AlertDialog.Builder(context);
						}
						builder.setTitle(getResources().getString(R.string.app_name))
						        .setMessage("Security Trade is Disable")
						        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
						            public void onClick(DialogInterface dialog, int which) { 
						               
						            }
						         })
						      
						        .show();
					}
				}
				
				else if(s_global_trade.equals("0"))
				{
					AlertDialog.Builder builder;
					if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
					    builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
					} else {
					    builder = new AlertDialog.Builder(context);
					}
					builder.setTitle(getResources().getString(R.string.app_name))
					        .setMessage("Trade session Closed. Please Contact to admin")
					        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
					            public void onClick(DialogInterface dialog, int which) { 
					               
					            }
					         })
					      
					        .show();
					
				}
			}
			else {
				AlertDialog.Builder builder;
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
				    builder = new AlertDialog.Builder(context, R.style.AlertDialogCustom);
				} else {
				    builder = new AlertDialog.Builder(context);
				}
				builder.setTitle(getResources().getString(R.string.app_name))
				        .setMessage("Market is Closed. Please Contact to admin")
				        .setPositiveButton("OK", new DialogInterface.OnClickListener() {
				            public void onClick(DialogInterface dialog, int which) { 
				               
				            }
				         })
				      
				        .show();
			}
			
		
			}


	 public void updateUI() {

			// Reloads the live rates every 700 ms, also after a failed reload. A view created again
			// stops the earlier view's loop.
			if (handler != null) {
				handler.removeCallbacks(runnable);
			}
			// A Handler made this way binds to the calling thread's looper; called from
			// onCreateView that is the main thread, so get_liverates and its database reads run
			// there.
			handler = new Handler();
			runnable = new Runnable() {
				public void run() {

					try {
						
						get_liverates();
						// Rescheduling after the call and again in the catch keeps the loop going
						// whether or not get_liverates throws.
						handler.postDelayed(this, 700);
					} catch (Exception e) {
						handler.postDelayed(this, 700);
					}

				}
			};
			// The first run is posted rather than called, so it happens after onCreateView has
			// returned the view.
			handler.postDelayed(runnable, 0);

		}
		
		@Override
		public void onDestroy() {
			super.onDestroy();
			// Stops the loop so no reload runs after the fragment is destroyed.
			handler.removeCallbacks(runnable);

		}
		/**
		 * Returns true only for an active network that is both available and connected; if the
		 * system call throws, the stored earlier answer is returned, false until a check succeeds.
		 */
		public static boolean isOnline(Context Con) {
		        
			try {
				connectivityManager = (ConnectivityManager) Con.getSystemService(Context.CONNECTIVITY_SERVICE);
				NetworkInfo activeNetwork = connectivityManager.getActiveNetworkInfo();
				connected = activeNetwork != null &&
						activeNetwork.isAvailable() &&
						activeNetwork.isConnected();
				return connected;
			} catch (Exception e) {
				System.out.println("CheckConnectivity Exception: " + e.getMessage());
				Log.v("connectivity", e.toString());
			}
			return connected;
		}

	   public void get_liverates(){   
		 if(isOnline(context)){
		 // Online again: the offline message goes.
		 textRateNA.setVisibility(View.GONE);
		 // Fresh lists on every pass; the previous lists stay untouched while the adapter copies
		 // from these.
		 list_isDisplay = new ArrayList<String>();	  
	  list_id = new ArrayList<String>();	  
	    list_name = new ArrayList<String>();
	    list_buy = new ArrayList<String>();	    
	    list_sell = new ArrayList<String>();
	    list_status = new ArrayList<String>();
	    list_high = new ArrayList<String>();	    
	    list_low = new ArrayList<String>();
	    list_date = new ArrayList<String>();
	
		// Only rows whose isVisible column holds the text 'true' are listed.
		String	selectquery="SELECT * FROM C_sltr_Symbol_detail_table WHERE isVisible ='true'";
		try {	
			                   
			    db_symboldetail=getActivity().openOrCreateDatabase("C_sltr_symbol.db",Context.MODE_PRIVATE,null);
			    Cursor cursor=db_symboldetail.rawQuery( selectquery,null ); 
			    
			    while (cursor.moveToNext()) {
			    	list_isDisplay.add(cursor.getString(cursor.getColumnIndex("isDisplay")));
			    	list_id.add(cursor.getString(cursor.getColumnIndex("SymbolID")));
			    	list_name.add(cursor.getString(cursor.getColumnIndex("Symbol")));
			    	list_buy.add(cursor.getString(cursor.getColumnIndex("Bid")));
			    	list_sell.add(cursor.getString(cursor.getColumnIndex("Ask")));
			    	list_status.add(cursor.getString(cursor.getColumnIndex("Status")));
			    	list_high.add(cursor.getString(cursor.getColumnIndex("High")));
			    	list_low.add(cursor.getString(cursor.getColumnIndex("Low")));
			    	list_date.add(cursor.getString(cursor.getColumnIndex("Datetime")));
			    	
			    	Log.d("id", list_id.toString());
			    }
			    cursor.close();
			    db_symboldetail.close();
			  

			} catch (Exception e) {
				// the list is still shown with whatever was read, see finally
			} finally {
				// Runs even after a read error, so the first pass always installs an adapter and
				// later passes refill it with whatever rows were read, possibly fewer.
				if (list_product_first_client.getAdapter() == null) {					
					tabAdapter0 = new CTable0Adapter_c(getActivity(),list_id,list_name,list_buy,list_sell,list_status,list_high,list_low,list_date,C_Liverate.this);
					list_product_first_client.setAdapter(tabAdapter0);
				} else {
					((CTable0Adapter_c) list_product_first_client.getAdapter()).refill(list_id,list_name,list_buy,list_sell,list_status,list_high,list_low,list_date);
				}
			}
		 }
			 else
			 {
				 // The offline notice stays visible until a later online pass hides it, and the
				 // toast repeats on every 700 ms pass while the device stays offline.
				 getActivity().runOnUiThread(new Runnable() {
					    public void run() {
					    	
					    	textRateNA.setVisibility(View.VISIBLE);
							textRateNA.setText("Please Check Your Internet Connection........");
							Toast.makeText(context,"Please Check Your Internet Connection....", Toast.LENGTH_SHORT).show();
					    	
					    }
				 });
				 
			 }
	   }
	
	   
	   @Override
	   public void onResume() {
	   	
	       super.onResume();
	     
	   }
	   @Override
	   public void onPause() {
	   
	       super.onPause();
	    
	   }
}
