package com.evlavan.MyLocation.fragment;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.location.Location;
import android.os.Looper;
import android.widget.TextView;

import com.evlavan.MyLocation.MainActivity;
import com.evlavan.MyLocation.R;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Test helper: the main screen as the app starts it, and what Play services would deliver to it. */
final class HomeScreen {

    static MainActivity launchWithPermission() {
        return launchedWithPermission().get();
    }

    static ActivityController<MainActivity> launchedWithPermission() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(
                Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        return Robolectric.buildActivity(MainActivity.class).setup();
    }

    static HomeFragment home(MainActivity activity) {
        return (HomeFragment) activity.getSupportFragmentManager().findFragmentById(android.R.id.content);
    }

    /** A fix from the fused provider, handed to the fragment's LocationListener. */
    static void deliverLocation(MainActivity activity, double latitude, double longitude) {
        Location location = new Location("fused");
        location.setLatitude(latitude);
        location.setLongitude(longitude);
        home(activity).onLocationChanged(location);
    }

    static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    static String map(MainActivity activity) {
        return ((TextView) home(activity).getChildFragmentManager().findFragmentById(R.id.map).getView()).getText().toString();
    }

    /**
     * The screen after one location where the Geocoder finds that street and city (none for a null
     * city), once the weather thread has posted what it found (a condition text).
     */
    static MainActivity weatherAt(String street, String city, double latitude, double longitude) throws InterruptedException {
        GeocoderAnswers.answer(street, city);
        MainActivity activity = launchWithPermission();
        deliverLocation(activity, latitude, longitude);
        for (int i = 0; i < 100 && text(activity, R.id.textWeatherDetail0102).isEmpty(); i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }
        return activity;
    }
}
