/*
 * Shows the two map types as radio buttons with the stored one checked. Any change of choice
 * writes "NORMAL" or "SATELLITE" to the default shared preferences under
 * PREFERENCE_LOCATION_MAP_TYPE and closes the screen.
 */
package com.evlavan.MyLocation.activity;

import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.AppCompatActivity;
import android.widget.RadioGroup;

import com.evlavan.MyLocation.R;
import com.evlavan.MyLocation.util.MyLog;

/**
 * Dialog-styled screen that offers the map types HomeFragment reads (NORMAL, SATELLITE) and saves
 * the choice under PREFERENCE_LOCATION_MAP_TYPE.
 */
public class MapOptionsDialog extends AppCompatActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * Set in onCreate and used later by onCheckedChanged, so the listener only works after
     * onCreate has run.
     */
    SharedPreferences preferences;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MyLog.info("MapOptionsDialog", "MyLocation", "onCreate()");
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dialog_map_options);

        preferences = PreferenceManager.getDefaultSharedPreferences(this);
        RadioGroup mapTypeGroup = (RadioGroup) findViewById(R.id.radioGroupMapType);
        // Only the exact value "SATELLITE" checks the satellite button; a missing key (read as
        // "NORMAL") or any other stored value checks Normal.
        if (preferences.getString("PREFERENCE_LOCATION_MAP_TYPE", "NORMAL").equals("SATELLITE")) {
            mapTypeGroup.check(R.id.radioSatellite);
        } else {
            mapTypeGroup.check(R.id.radioNormal);
        }
        // The listener is attached after the initial check, so setting the stored choice does not
        // itself fire onCheckedChanged, which would save and close the screen at once.
        mapTypeGroup.setOnCheckedChangeListener(this);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        // Any id other than radioSatellite counts as NORMAL.
        String mapType = (checkedId == R.id.radioSatellite) ? "SATELLITE" : "NORMAL";
        MyLog.info("MapOptionsDialog", "MyLocation", "mapType : " + mapType);

        SharedPreferences.Editor editor = preferences.edit();
        editor.putString("PREFERENCE_LOCATION_MAP_TYPE", mapType);
        // commit writes synchronously, so the new value is already stored when finish runs and
        // when a caller reads it right after the click.
        editor.commit();
        finish();
    }
}
