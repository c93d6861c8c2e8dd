/*
 * Stand-in (stubs/) for Google Maps' SupportMapFragment: no served version of the maps library fits
 * android.support fragments. Its view is a plain placeholder that shows, as text, what its
 * GoogleMap was told.
 */
package com.google.android.gms.maps;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

public class SupportMapFragment extends Fragment {
    private GoogleMap map;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        TextView placeholder = new TextView(inflater.getContext());
        placeholder.setBackgroundColor(0xFFC8E6C9);
        map = new GoogleMap(placeholder);
        return placeholder;
    }

    /** Hands the map to the callback on the main thread once the view is shown. */
    public void getMapAsync(final OnMapReadyCallback callback) {
        getView().post(new Runnable() {
            @Override
            public void run() {
                callback.onMapReady(map);
            }
        });
    }
}
