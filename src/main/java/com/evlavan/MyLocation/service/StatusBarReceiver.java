/*
 * Reacts to two broadcasts by reading the stored status bar mode and handing it to
 * NotificationHelper.sendStatusNotification, which cancels the ongoing notification for 0 and
 * posts it for any other value. The mode is stored as a string preference, defaults to "2", and is
 * parsed to an int on each receive.
 */
package com.evlavan.MyLocation.service;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.evlavan.MyLocation.util.MyLog;
import com.evlavan.MyLocation.util.NotificationHelper;

public class StatusBarReceiver extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {		
		MyLog.debug("StatusBarReceiver", "MyLocation", "onReceive()");	    

	    SharedPreferences preferences =
	    		PreferenceManager.getDefaultSharedPreferences(context);
		
	    String action = intent.getAction();
	    if (Intent.ACTION_BOOT_COMPLETED.equals(action)) {
	        String mode = preferences.getString("PREFERENCE_STATUSBAR_INTEGRATION", "2");
	        // The stored value must be an integer string, since parseInt throws on anything else.
	        int app_on_off= Integer.parseInt(mode);
	        // Only the boot branch drops negative modes; the update action below passes them on,
	        // where any nonzero status posts the notification.
	        if (app_on_off < 0) {	        	
	        	return;	        	
	        }
	        NotificationHelper.sendStatusNotification(context, app_on_off);
	        
	    } else if ("com.evlavan.MyLocation.UPDATE_STATUSBAR_INTEGRATION".equals(action)) {
	        String mode = preferences.getString("PREFERENCE_STATUSBAR_INTEGRATION", "2");
	        int app_on_off = Integer.parseInt(mode);
	        NotificationHelper.sendStatusNotification(context, app_on_off);
	        
	    } else if ("com.evlavan.MyLocation.START_QS".equals(action)) {
	    }
	}
}
