/*
 * Stand-in (stubs/) for the Google Maps renderer: it keeps what it is told and shows it as text in
 * the SupportMapFragment's placeholder view.
 */
package com.google.android.gms.maps;

import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.MarkerOptions;

import java.util.ArrayList;
import java.util.List;

public class GoogleMap {
    public static final int MAP_TYPE_NORMAL = 1;
    public static final int MAP_TYPE_SATELLITE = 2;

    public interface OnMapLoadedCallback {
        void onMapLoaded();
    }

    private final TextView view;
    private final UiSettings uiSettings = new UiSettings();
    private final List<String> markers = new ArrayList<>();
    private LatLng target;
    private float zoom;
    private int mapType = MAP_TYPE_NORMAL;
    private boolean myLocationEnabled;

    GoogleMap(TextView view) {
        this.view = view;
    }

    public void moveCamera(CameraUpdate update) {
        if (update.target != null) {
            target = update.target;
        } else {
            zoom = update.zoom;
        }
        show();
    }

    /**
     * Moves at once, unlike Google Maps, which animates the camera.
     */
    public void animateCamera(CameraUpdate update) {
        moveCamera(update);
    }

    public void clear() {
        markers.clear();
        show();
    }

    /**
     * Returns nothing, unlike Google Maps, which returns the added Marker.
     */
    public void addMarker(MarkerOptions options) {
        markers.add(options.title + " " + options.position);
        show();
    }

    public void setMapType(int type) {
        mapType = type;
        show();
    }

    /**
     * Checks no location permission, unlike Google Maps, which throws SecurityException without
     * it.
     */
    public void setMyLocationEnabled(boolean enabled) {
        myLocationEnabled = enabled;
        show();
    }

    public UiSettings getUiSettings() {
        return uiSettings;
    }

    /** A loaded map calls back once it is shown; this one once its view is. */
    public void setOnMapLoadedCallback(final OnMapLoadedCallback callback) {
        view.post(new Runnable() {
            @Override
            public void run() {
                callback.onMapLoaded();
            }
        });
    }

    private void show() {
        view.setText((mapType == MAP_TYPE_SATELLITE ? "SATELLITE" : "NORMAL") + " map at " + target + ", zoom " + zoom
                + "\nmy location: " + myLocationEnabled + ", button: " + uiSettings.myLocationButtonEnabled
                + ", compass: " + uiSettings.compassEnabled + "\nmarkers: " + markers);
    }
}
