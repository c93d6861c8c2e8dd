/*
 * Robolectric tests of AdServerServiceV2 against the stub server. Each run starts the service,
 * waits for its update thread, then reads what that thread left in the default shared preferences
 * for the locale in force.
 */
package com.evlavan.MyLocation.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AdServerServiceV2Test {

    @BeforeClass
    public static void startServer() throws Exception {
        StubServer.start();
    }

    /** Starts the service as MainActivity does and waits for its one fetch. */
    private static SharedPreferences startAndWait() throws Exception {
        // startCommand(0, 1) delivers one start with flags 0 and start id 1, as a single
        // startService call would.
        AdServerServiceV2 service = Robolectric.buildService(AdServerServiceV2.class).create().startCommand(0, 1).get();
        // updateThread is private, so it is read through reflection and joined for up to 10 s so
        // the fetch has finished before the preferences are read.
        Field updateThread = AdServerServiceV2.class.getDeclaredField("updateThread");
        updateThread.setAccessible(true);
        ((Thread) updateThread.get(service)).join(10000);
        return PreferenceManager.getDefaultSharedPreferences(service);
    }

    @Test
    @Config(qualifiers = "ko-rKR")
    public void savesTheServersCodeForTheCountryWithItsTime() throws Exception {
        // The time is taken before the start, so a stored time at or above it shows the value was
        // written during this run.
        long before = System.currentTimeMillis();
        SharedPreferences preferences = startAndWait();

        // In Korea the server's reply is expected to be "1", stored as a string.
        assertEquals("1", preferences.getString("PREFERENCE_AD_KIND", null));
        assertTrue(preferences.getLong("PREFERENCE_AD_UPDATED_TIME", 0) >= before);
    }

    @Test
    public void zeroOrALongerReplySavesNothing() throws Exception {
        // Per the test's name, the stub's reply for each of these two locales is either "0" or
        // longer than one character, and neither is stored.
        for (String country : new String[]{"ja-rJP", "fr-rFR"}) {
            // setQualifiers changes the locale between the two runs inside one test, so each run
            // asks for its own country.
            RuntimeEnvironment.setQualifiers(country);
            SharedPreferences preferences = startAndWait();

            assertFalse(country, preferences.contains("PREFERENCE_AD_KIND"));
            assertFalse(country, preferences.contains("PREFERENCE_AD_UPDATED_TIME"));
        }
    }
}
