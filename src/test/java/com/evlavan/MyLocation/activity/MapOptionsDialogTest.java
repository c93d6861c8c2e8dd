/*
 * Checks that MapOptionsDialog opens with the stored map type checked, and that picking the other
 * type stores it and closes the screen.
 */
package com.evlavan.MyLocation.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.widget.RadioGroup;

import com.evlavan.MyLocation.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MapOptionsDialogTest {

    @Test
    public void savedTypeIsCheckedAndAChoiceIsSavedAndCloses() {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
        // The value is stored before launch because onCreate reads it only once, when it sets the
        // initial check.
        preferences.edit().putString("PREFERENCE_LOCATION_MAP_TYPE", "SATELLITE").commit();

        MapOptionsDialog dialog = Robolectric.setupActivity(MapOptionsDialog.class);
        assertEquals(R.id.radioSatellite, ((RadioGroup) dialog.findViewById(R.id.radioGroupMapType)).getCheckedRadioButtonId());

        // Clicking the radio button checks it, and that fires the group's listener, which saves
        // and finishes.
        dialog.findViewById(R.id.radioNormal).performClick();
        // A null default means the assertion fails if nothing was written at all.
        assertEquals("NORMAL", preferences.getString("PREFERENCE_LOCATION_MAP_TYPE", null));
        assertTrue(dialog.isFinishing());
    }
}
