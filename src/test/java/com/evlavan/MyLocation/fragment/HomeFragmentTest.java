/*
 * Robolectric tests of HomeFragment as hosted by MainActivity: the location permission request and
 * its denial, the GPS-off alert and the location settings round trip, map updates, compass turns,
 * sharing, hiding sections, and the screen-view hit. The HomeScreen helpers launch the activity
 * with or without granted permissions and feed locations straight into the fragment's
 * onLocationChanged.
 */
package com.evlavan.MyLocation.fragment;

import static com.evlavan.MyLocation.fragment.HomeScreen.deliverLocation;
import static com.evlavan.MyLocation.fragment.HomeScreen.home;
import static com.evlavan.MyLocation.fragment.HomeScreen.launchWithPermission;
import static com.evlavan.MyLocation.fragment.HomeScreen.map;
import static com.evlavan.MyLocation.fragment.HomeScreen.text;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.view.animation.Animation;
import android.widget.TextView;

import com.evlavan.MyLocation.MainActivity;
import com.evlavan.MyLocation.R;
import com.evlavan.MyLocation.activity.MapOptionsDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.SensorEventBuilder;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowToast;

import java.lang.reflect.Field;
import java.util.Map;

@RunWith(RobolectricTestRunner.class)
public class HomeFragmentTest {

    @Test
    public void loadedMapAsksForLocationPermissionAndDenialShowsToast() {
        // No permissions are granted here, so loading the map is expected to ask for them.
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
        // The support library packs the fragment's index into the upper bits of a fragment's
        // request code, so only the low 16 bits hold the code the fragment asked with (2000).
        assertEquals(2000, request.requestCode & 0xffff);
        assertArrayEquals(new String[]{Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION},
                request.requestedPermissions);

        // Calling the activity's callback with the full code lets the support library route the
        // result back to HomeFragment through those upper bits.
        activity.onRequestPermissionsResult(request.requestCode, request.requestedPermissions,
                new int[]{PackageManager.PERMISSION_DENIED, PackageManager.PERMISSION_DENIED});
        assertEquals("Permission Check!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void gpsOffAlertAndProviderIconOpenLocationSettingsAndTheReturnKeepsTheApiClient() throws Exception {
        LocationManager locationManager = RuntimeEnvironment.getApplication().getSystemService(LocationManager.class);
        // GPS is switched off before launch so that the fragment's provider check, which runs on
        // start, shows the alert.
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        MainActivity activity = launchWithPermission();

        AlertDialog alert = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(activity.getString(R.string.text_gps_check), ((TextView) alert.findViewById(android.R.id.message)).getText().toString());
        alert.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // Idling the main looper runs the work that the button click posts, including the start of
        // the settings screen.
        shadowOf(Looper.getMainLooper()).idle();
        // The settings screen is expected to be opened for a result with request code 2001, again
        // read from the low 16 bits.
        assertOpensLocationSettings(shadowOf(activity).getNextStartedActivityForResult());

        activity.findViewById(R.id.imgProvider).performClick();
        assertOpensLocationSettings(shadowOf(activity).getNextStartedActivityForResult());

        // back from the settings with GPS on: the map is made ready again, with the same API client
        Object client = apiClient(activity);
        // The client must exist before the round trip, or the assertSame below would pass
        // trivially on two nulls.
        assertNotNull(client);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        // receiveResult matches this intent to the activity started for a result and delivers
        // onActivityResult with its request code and RESULT_OK.
        shadowOf(activity).receiveResult(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS), Activity.RESULT_OK, null);
        shadowOf(Looper.getMainLooper()).idle();
        // The same instance means that on returning, the fragment reuses its existing client
        // instead of building a new one.
        assertSame(client, apiClient(activity));
    }

    /**
     * Reads the private mGoogleApiClient field of the hosted HomeFragment through reflection,
     * since the test has no other way to reach it.
     */
    private static Object apiClient(MainActivity activity) throws Exception {
        Field field = HomeFragment.class.getDeclaredField("mGoogleApiClient");
        field.setAccessible(true);
        return field.get(home(activity));
    }

    private static void assertOpensLocationSettings(ShadowActivity.IntentForResult started) {
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, started.intent.getAction());
        // Both the alert's button and the provider icon have to open the settings with the same
        // code, 2001.
        assertEquals(2001, started.requestCode & 0xffff);
    }

    @Test
    public void locationUpdateMovesMapMarkerAndSavedMapTypeButNotWithin30Metres() {
        // Picking Satellite in the options screen stores SATELLITE in the shared preferences,
        // which the home screen reads when it draws the map.
        Robolectric.setupActivity(MapOptionsDialog.class).findViewById(R.id.radioSatellite).performClick();
        MainActivity activity = launchWithPermission();

        deliverLocation(activity, 51.5074, -0.1278);
        String shown = map(activity);
        assertTrue(shown, shown.startsWith("SATELLITE map at lat/lng: (51.5074,-0.1278), zoom 15.0"));
        assertTrue(shown, shown.endsWith("markers: [My Location lat/lng: (51.5074,-0.1278)]"));

        deliverLocation(activity, 51.5075, -0.1278);    // about 11 m away
        // 0.0001 degrees of latitude is about 0.0001 × 111,320 ≈ 11 m, under the 30 m threshold,
        // so the map text is expected to stay exactly the same.
        assertEquals(shown, map(activity));
    }

    @Test
    public void compassShowsFirstHeadingThenOnlyTurnsOfMoreThanTwoDegrees() {
        SensorManager sensors = RuntimeEnvironment.getApplication().getSystemService(SensorManager.class);
        // An orientation sensor has to be registered with the shadow SensorManager before launch
        // so the fragment finds it and listens to it.
        Sensor orientation = ShadowSensor.newInstance(Sensor.TYPE_ORIENTATION);
        shadowOf(sensors).addSensor(orientation);
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        View compass = activity.findViewById(R.id.imageViewCompass);

        sendHeading(sensors, orientation, 200f);
        assertEquals("200.0˚", text(activity, R.id.textHeading));
        Animation turned = compass.getAnimation();
        // The first heading always starts a compass rotation animation.
        assertNotNull(turned);

        sendHeading(sensors, orientation, 201.5f);
        // 201.5 − 200 = 1.5 degrees, under 2, so neither the text nor the animation object
        // changes.
        assertEquals("200.0˚", text(activity, R.id.textHeading));
        assertSame(turned, compass.getAnimation());

        sendHeading(sensors, orientation, 270.2f);
        // A 70.2 degree turn updates both; the text drops the fraction, so 270.2 reads "270.0˚".
        assertEquals("270.0˚", text(activity, R.id.textHeading));
        assertNotSame(turned, compass.getAnimation());
    }

    /**
     * For TYPE_ORIENTATION, values[0] is the azimuth, so only the first value carries the heading.
     */
    private static void sendHeading(SensorManager sensors, Sensor orientation, float heading) {
        shadowOf(sensors).sendSensorEventToListeners(
                SensorEventBuilder.newBuilder().setSensor(orientation).setValues(new float[]{heading, 0, 0}).build());
    }

    @Test
    public void shareSendsMessageWithMapLink() {
        assertEquals("I am here: http://maps.google.com/?q=37.5665,126.978", sharedText());
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void shareInKoreaUsesKoreanMapLink() {
        // The ko-rKR qualifier switches the device locale, and the link is expected to use the
        // Korean maps domain.
        assertEquals("I am here: http://maps.google.co.kr/?q=37.5665,126.978", sharedText());
    }

    private static String sharedText() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);
        // The location has to arrive before the click so the shared link carries its coordinates.
        deliverLocation(activity, 37.5665, 126.978);
        activity.findViewById(R.id.buttonShare).performClick();

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        return send.getStringExtra(Intent.EXTRA_TEXT);
    }

    @Test
    public void closeIconsHideSectionsAlsoOnARestartedScreen() {
        // Each row holds a section's close icon, its title row and its content row; keys below
        // follows the same order.
        int[][] sections = {
                {R.id.imgCloseForecast, R.id.linearTitleForecast, R.id.linearContentForecast},
                {R.id.imgCloseWind, R.id.linearTitleWind, R.id.linearContentWind},
                {R.id.imgCloseAtmos, R.id.linearTitleAtmos, R.id.linearContentAtmos},
                {R.id.imgCloseSun, R.id.linearTitleSun, R.id.linearContentSun},
                {R.id.imgCloseLatLng, R.id.linearTitleLatLng, R.id.linearContentLatLng},
                {R.id.imgCloseCompass, R.id.linearTitleCompass, R.id.linearContentCompass}};
        String[] keys = {"PREFERENCE_VIEW_WEATHER_FORECAST", "PREFERENCE_VIEW_WEATHER_WIND", "PREFERENCE_VIEW_WEATHER_ATMOS",
                "PREFERENCE_VIEW_WEATHER_SUN", "PREFERENCE_VIEW_LOCATION_LATLNG", "PREFERENCE_VIEW_COMPASS"};
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        for (int i = 0; i < sections.length; i++) {
            assertEquals(View.VISIBLE, activity.findViewById(sections[i][2]).getVisibility());
            activity.findViewById(sections[i][0]).performClick();
            assertEquals(View.GONE, activity.findViewById(sections[i][1]).getVisibility());
            assertEquals(View.GONE, activity.findViewById(sections[i][2]).getVisibility());
            // The default true means the assertion only passes if false was actually stored.
            assertFalse(preferences.getBoolean(keys[i], true));
        }

        // A new activity reads the same shared preferences, so every section starts hidden.
        MainActivity restarted = Robolectric.setupActivity(MainActivity.class);
        for (int[] section : sections) {
            assertEquals(View.GONE, restarted.findViewById(section[1]).getVisibility());
            assertEquals(View.GONE, restarted.findViewById(section[2]).getVisibility());
        }
    }

    @Test
    public void resumedScreenSendsOneScreenView() {
        MainActivity activity = Robolectric.setupActivity(MainActivity.class);

        // Exactly one hit is expected after setup, so resuming once sends one screen view and
        // nothing more.
        assertEquals(1, home(activity).tracker.hits.size());
        Map<String, String> hit = home(activity).tracker.hits.get(0);
        assertEquals("screenview", hit.get("&t"));
        assertEquals("MyLocation#HomeFragment", hit.get("&cd"));
        assertEquals("UA-00000000-1", hit.get("&tid"));
    }
}
