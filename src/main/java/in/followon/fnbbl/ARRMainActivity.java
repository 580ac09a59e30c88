package in.followon.fnbbl;

import android.app.AlertDialog;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.os.Bundle;
import android.util.Log;
import android.view.KeyEvent;

import com.phonegap.DroidGap;

/**
 * 
 * This is the Main controller of the application.  <br>
 * 
 * It shows the splash screen, loads the local html file and displays the content.<br>
 * 
 * It also watches the network state and asks before exiting on the back key.<br>
 * 
 * 
 */

	public class ARRMainActivity extends DroidGap 
	{	
		
		/**
		  * Lock the splash screen waits on before it finishes.
		*/
		
		public static Object SPLASH_LOCK = new Object();
		
		Intent intent;
		int currentapiVersion = Build.VERSION.SDK_INT;
		String customErrorPageHtml;

		private static final int SELECT_TEXT = 1;
	
		public static String user_id;
		
			
		/**
		  * OnCreate method starts the splash screen display and loads the interactive1.html file.
		*/
		@Override
		public void onCreate(Bundle savedInstanceState) 
		{
			// init() runs after super.onCreate and before loadUrl, so the page has a prepared view
			// to load into.
			super.onCreate(savedInstanceState);
			
		    super.init();	
			// The splash activity starts before the page load, so it shows on top while the page
			// loads; loadUrl does not wait for it.
			startActivity(new Intent(this, SplashActivity.class));
			// The page is always opened with user_id=0 here.
			super.loadUrl("file:///android_asset/www/interactive1.html?user_id=0");
		}

		/**
		  * Kills the process when the activity is destroyed.
		*/
		@Override
		public void onDestroy() 
		{
			super.onDestroy();
     	    // Ending the process also stops the splash thread and clears static fields such as
     	    // SPLASH_LOCK and user_id, so the next launch starts fresh.
     	    android.os.Process.killProcess(android.os.Process.myPid());
            finish();
		}
		
		
		private boolean mIsConnected;
		@Override
		protected void onResume() 
		{			
		    System.out.println("onResume");		    		  
		    super.onResume();		    
		    IntentFilter mNetworkStateIntentFilter = new IntentFilter(
		            ConnectivityManager.CONNECTIVITY_ACTION);		    
		    // From here until onPause the receiver runs on each connectivity change, and shows
		    // the alert when no network is left.
		    registerReceiver(mNetworkStateReceiver, mNetworkStateIntentFilter);		    
		    
			
		}
		
		@Override
		protected void onPause()
		{
			System.out.println("onPause");
			unregisterReceiver(mNetworkStateReceiver);
			super.onPause();			
		}
		
		/**
		 * Ok closes the activity. The dialog is cancelable, so Back dismisses it and leaves the
		 * activity open.
		 */
		public void show_error_alert()
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Unable to reach Server. Please try again.");
			builder.setCancelable(true);
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			                finish();
			           }
			       });
			
			AlertDialog alert = builder.create();
			alert.show();
		}
		
		public void show_alert()
		{
			AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setMessage("Network connection not available");
			builder.setCancelable(true);
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
			           public void onClick(DialogInterface dialog, int id) {
			                dialog.cancel();
			                finish();
			           }
			       });
			
			AlertDialog alert = builder.create();
			alert.show();
		}
		
		
		public BroadcastReceiver mNetworkStateReceiver = new BroadcastReceiver() 
		{

		    public void onReceive(Context context, Intent intent) 
		    {		    
		    	System.out.println("BroadcastReceiver");
		    	
		    	// The extra describes the network whose state changed; when it drops while
		    	// another network is up, EXTRA_NO_CONNECTIVITY is false and no alert shows.
		    	NetworkInfo networkInfo = intent.getParcelableExtra(ConnectivityManager.EXTRA_NETWORK_INFO);
		        mIsConnected = networkInfo.isConnected() || !intent.getBooleanExtra(ConnectivityManager.EXTRA_NO_CONNECTIVITY, false);
		        if(mIsConnected == false)
		        {
		        	show_alert();	     
		        }		        
		        Log.i("TAG", String.format("Status red: %b", mIsConnected));
		        
		        
			        
		    }
		};
		
		
		@Override
		public boolean onKeyDown(int keyCode, KeyEvent event)
		{
		    // Back, Delete, Home and Menu return true, so the base class never sees them. Only
		    // other keys reach super.
		    boolean consumed = true;
		    if (keyCode == KeyEvent.KEYCODE_BACK) 
		    {
		    	System.out.println("on Back key press");
		    	
		    	AlertDialog.Builder builder = new AlertDialog.Builder(this);
		        builder.setMessage("Do you Really want to Exit?");
		        builder.setCancelable(true);
		        // Yes finishes the activity, which leads to onDestroy ending the process. No only
		        // closes the dialog.
		        builder.setPositiveButton("Yes",
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		                        dialog.cancel();
		                        finish();
		                    }
		                });
		        builder.setNegativeButton("No",
		                new DialogInterface.OnClickListener() {
		                    public void onClick(DialogInterface dialog, int id) {
		                        dialog.cancel();
		                    }
		                });
		        AlertDialog alert = builder.create();
		        alert.show();
		        
		    }
		    else if (keyCode == KeyEvent.KEYCODE_DEL) 
		    {
		    	System.out.println("Delete Key Pressed");		        
		    }
		    else if (keyCode == KeyEvent.KEYCODE_HOME) 
		    {
		    	System.out.println("Home Key Pressed");		        
		    }
		    else if (keyCode == KeyEvent.KEYCODE_MENU) 
		    {
		    	System.out.println("MENU Key Pressed");		        
		    }
		    else
		    {
		    	System.out.println("Keycode down" + event.toString());
		    	consumed = super.onKeyDown(keyCode, event);
		    }

		    return consumed;
		}

		/**
		 * Every key-up returns false without calling super, so the base class gets no key-up
		 * events.
		 */
		@Override
		public boolean onKeyUp(int keyCode, KeyEvent event)
		{
			System.out.println("Keycode up" + event.toString());
		    return false;
		}
			
	}
