/*
 * Creates the notification channel and posts or cancels a single ongoing status notification. On
 * Oreo and later, createChannel registers a group and a low-importance channel.
 * sendStatusNotification builds a notification whose tap reopens MainActivity, then cancels or
 * posts it under the fixed id 1, so repeated posts replace each other. Both methods swallow every
 * exception, so a failure leaves the notification state unchanged without any report.
 */
package com.evlavan.MyLocation.util;

import android.app.Notification;
import android.app.NotificationChannel;
import android.app.NotificationChannelGroup;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.support.v4.app.NotificationCompat;

import com.evlavan.MyLocation.MainActivity;
import com.evlavan.MyLocation.R;

/**
 * The channel id "strChannelMsgMyLocationID01" must match between createChannel and the builder
 * in sendStatusNotification. On API 26+ a notification posted to a channel that was never created
 * is not shown.
 */
public class NotificationHelper {

    public static void createChannel(Context context) {
        // Create channel to show notifications. Only Android Oreo and above.
        MyLog.debug("SmartWhoNotificationManager", "MyLocation", "createChannel()");

	    // NotificationChannel and channel groups exist only from API 26. On older systems
	    // NotificationCompat ignores the channel id given to the builder.
	    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
	        try {
	            String group = "MyLocation";
	            String name = "MyLocation";

	            NotificationChannelGroup notificationChannelGroup = new NotificationChannelGroup(group, name);
	            getNotificationManager(context).createNotificationChannelGroup(notificationChannelGroup);

	            String id = "strChannelMsgMyLocationID01";
	            name = context.getString(R.string.app_name);
	            String description = context.getString(R.string.notification_message);
	            // IMPORTANCE_LOW shows the notification without sound.
	            int importance = NotificationManager.IMPORTANCE_LOW;

	            NotificationChannel nc = new NotificationChannel(id, name, importance);
	            nc.setDescription(description);

	            // The group id must equal the one created above, "MyLocation", for the channel to
	            // be placed in that group.
	            nc.setGroup(group);
	            nc.setLightColor(Color.GREEN);
	            nc.setLockscreenVisibility(Notification.VISIBILITY_PRIVATE);
	            getNotificationManager(context).createNotificationChannel(nc);

	        } catch (Exception ex) {
	            // Ignore failures
	        }
    	}	    
	}

    // Shows the ongoing status bar notification, or cancels it when status is 0.
	public static void sendStatusNotification(Context context, int status) {
		MyLog.info("SmartWhoNotificationManager" , "MyLocation" , "sendNotificationForNotiLink() - status :" + status);
	        try {
	        	
	        	NotificationCompat.Builder b = new NotificationCompat.Builder(context, "strChannelMsgMyLocationID01");
                
	            Intent main = new Intent(context, MainActivity.class);          
	            // Together, SINGLE_TOP and CLEAR_TOP bring an existing MainActivity to the top and
	            // deliver the intent to it, instead of stacking a new copy.
	            main.setFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP | Intent.FLAG_ACTIVITY_CLEAR_TOP);
	
	            // The request code is the current time truncated to int, so successive calls
	            // usually create distinct PendingIntents rather than matching an earlier one.
	            PendingIntent pintent = PendingIntent.getActivity(context, (int)System.currentTimeMillis(), main, PendingIntent.FLAG_UPDATE_CURRENT);
	
	            String title = context.getString(R.string.app_name);
	            String body = context.getString(R.string.notification_message);  

	            b.setContentTitle(title)
	            	.setContentText(body)
	            	.setDefaults(34)	                
	                .setAutoCancel(false)
	                .setSmallIcon(R.drawable.link_icon_mylocation72)
	                .setOngoing(true)
	            	.setVisibility(NotificationCompat.VISIBILITY_PRIVATE)
	                .setWhen(0)
	                .setOnlyAlertOnce(true)
	                .setContentIntent(pintent);
	
	            // The builder is filled in even for status 0, where only cancel(1) is used. Any
	            // other value, negatives included, posts the notification.
	            if (status == 0) {	              
	                getNotificationManager(context).cancel(1);
	
	            }
	            else {	             
	            	// The fixed id 1 pairs with cancel(1). A later notify replaces the shown
	            	// notification, and setOnlyAlertOnce keeps that update from alerting again.
	            	getNotificationManager(context).notify(1, b.build());
	            }
	        } catch (Exception ex) {
	            // Ignore failures
	        }
	}
	
	private static NotificationManager getNotificationManager(Context context) {
		MyLog.info("SmartWhoNotificationManager" , "MyLocation" , "getManager()");

	    return (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
	}
}
