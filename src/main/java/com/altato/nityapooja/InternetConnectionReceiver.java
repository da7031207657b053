/*
 * Starts PujaDownloadBackgroundService whenever a connectivity broadcast finds the active network
 * connected. It stops that service when an active network exists but is not connected.
 */
package com.altato.nityapooja;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

public class InternetConnectionReceiver extends BroadcastReceiver{
	
	@Override
	public void onReceive(Context context, Intent intent) {
	     ConnectivityManager cm =
	             (ConnectivityManager)context.getSystemService(Context.CONNECTIVITY_SERVICE);
	         NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
	         // With no active network at all, neither branch runs and the service is left as it
	         // was.
	         if(null != activeNetwork) {
	             if(activeNetwork.isConnected())
	                 {
	            	 	Intent serviceIntent = new Intent(context, PujaDownloadBackgroundService.class);
	     	            context.startService(serviceIntent);
	                 }
	            else {
    	            	Intent serviceIntent = new Intent(context, PujaDownloadBackgroundService.class);
    		            context.stopService(serviceIntent);
                 }
             }

	}

}
