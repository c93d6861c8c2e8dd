/*
 * Robolectric tests of the status bar receiver. Each broadcast stores a mode string first,
 * delivers the intent, and lists what NotificationManager holds afterwards.
 */
package com.evlavan.MyLocation.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.evlavan.MyLocation.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StatusBarReceiverTest {
    /**
     * The same application context is used for the preferences, the broadcast and the notification
     * manager.
     */
    private final Application context = RuntimeEnvironment.getApplication();

    /** Sends the broadcast with the saved mode and returns the notifications then posted. */
    private List<Notification> broadcast(String action, String mode) {
        PreferenceManager.getDefaultSharedPreferences(context).edit().putString("PREFERENCE_STATUSBAR_INTEGRATION", mode).commit();
        context.sendBroadcast(new Intent(action));
        // Broadcasts are delivered through the main looper, so it has to be idled before the
        // notifications are read.
        shadowOf(Looper.getMainLooper()).idle();
        return shadowOf(context.getSystemService(NotificationManager.class)).getAllNotifications();
    }

    @Test
    public void bootPostsForAPositiveModeCancelsForZeroAndPostsNothingForNegative() {
        // Mode "2" is positive, so boot posts exactly one notification.
        List<Notification> posted = broadcast(Intent.ACTION_BOOT_COMPLETED, "2");
        assertEquals(1, posted.size());
        Notification notification = posted.get(0);
        assertEquals("strChannelMsgMyLocationID01", notification.getChannelId());
        // FLAG_ONGOING_EVENT keeps the notification from being swiped away.
        assertTrue((notification.flags & Notification.FLAG_ONGOING_EVENT) != 0);
        assertEquals(MainActivity.class.getName(),
                shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());

        // Mode "0" cancels the notification posted just before, leaving none.
        assertEquals(0, broadcast(Intent.ACTION_BOOT_COMPLETED, "0").size());
        // Mode "−1" posts nothing; the list is already empty from the cancel above, so zero also
        // shows that nothing was added.
        assertEquals(0, broadcast(Intent.ACTION_BOOT_COMPLETED, "-1").size());
    }

    @Test
    public void updateBroadcastPostsTheNotification() {
        // The app's own update action posts the notification just as boot does.
        assertEquals(1, broadcast("com.evlavan.MyLocation.UPDATE_STATUSBAR_INTEGRATION", "1").size());
    }
}
