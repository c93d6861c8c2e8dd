/*
 * Robolectric tests of MainActivity. One checks a normal launch: HomeFragment hosted with today's
 * date and the default map text, the notification channel created, and the ad service started. The
 * other checks a launch with ACTION_CREATE_SHORTCUT, which is expected to finish with a shortcut
 * result.
 */
package com.evlavan.MyLocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.widget.TextView;

import com.evlavan.MyLocation.fragment.HomeFragment;
import com.evlavan.MyLocation.service.AdServerServiceV2;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.text.DateFormat;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Test
    public void startShowsHomeScreenCreatesChannelAndStartsAdService() {
        // setupActivity takes the activity through create, start and resume and makes it visible,
        // so the fragment's views exist.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        Fragment home = activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
        assertTrue(home instanceof HomeFragment);
        // The expected date is built the same way in the default locale for the current day, so it
        // matches whatever day the test runs.
        assertEquals(DateFormat.getDateInstance(DateFormat.FULL).format(new Date()),
                ((TextView) activity.findViewById(R.id.digitalDate)).getText().toString());
        // Under the test, the child map fragment's view is cast to a TextView that describes the
        // map's type, camera and markers.
        String map = ((TextView) home.getChildFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
        // Before any location arrives, the map is expected to be NORMAL, centred on these
        // coordinates at zoom 15.
        assertTrue(map, map.startsWith("NORMAL map at lat/lng: (37.56,126.97), zoom 15.0"));

        NotificationManager manager = activity.getSystemService(NotificationManager.class);
        assertNotNull(manager.getNotificationChannel("strChannelMsgMyLocationID01"));
        // getNextStartedService pops the oldest recorded service start, which has to be
        // AdServerServiceV2.
        assertEquals(AdServerServiceV2.class.getName(),
                shadowOf(activity).getNextStartedService().getComponent().getClassName());
    }

    @Test
    public void createShortcutHandsBackNameIconAndLaunchIntent() {
        // The launching intent carries ACTION_CREATE_SHORTCUT, as a home screen sends when the
        // user adds a shortcut.
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(Intent.ACTION_CREATE_SHORTCUT));
        // Only create and start run here; a finishing activity has no need to be resumed.
        MainActivity activity = controller.create().start().get();

        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        Intent result = shadowOf(activity).getResultIntent();
        assertEquals("MyLocation", result.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
        Intent.ShortcutIconResource icon = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE);
        // The icon is compared by resource name, which is how ShortcutIconResource identifies the
        // drawable.
        assertEquals(activity.getResources().getResourceName(R.drawable.ic_launcher), icon.resourceName);
        Intent launch = result.getParcelableExtra(Intent.EXTRA_SHORTCUT_INTENT);
        assertEquals(MainActivity.class.getName(), launch.getComponent().getClassName());
    }
}
