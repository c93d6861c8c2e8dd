/*
 * Robolectric tests of AppLauncher's sibling-app shortcuts and app sharing. Fake package manager
 * entries decide which apps and which store resolve, and the activities AppLauncher starts are
 * then read back from the test activity.
 */
package com.evlavan.MyLocation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPackageManager;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AppLauncherTest {
    /**
     * JUnit makes a new instance for each test, so each test gets a fresh activity and recorded
     * starts.
     */
    private final Activity activity = Robolectric.setupActivity(Activity.class);
    private final ShadowPackageManager packages = shadowOf(RuntimeEnvironment.getApplication().getPackageManager());

    /** From here on only installed activities start, as on a device. */
    private void onlyInstalledActivitiesStart() {
        // With checkActivities on, starting an intent that no installed activity resolves throws
        // ActivityNotFoundException, as it would on a device.
        shadowOf(RuntimeEnvironment.getApplication()).checkActivities(true);
    }

    private void install(String packageName, String className) {
        packages.addActivityIfNotPresent(new ComponentName(packageName, className));
    }

    /**
     * Registers a store activity whose filter takes VIEW intents with a market: URI, so store
     * links resolve.
     */
    private void installStore() {
        ComponentName store = new ComponentName("com.android.vending", "com.android.vending.Store");
        install(store.getPackageName(), store.getClassName());
        IntentFilter filter = new IntentFilter(Intent.ACTION_VIEW);
        filter.addCategory(Intent.CATEGORY_DEFAULT);
        filter.addDataScheme("market");
        packages.addIntentFilterForActivity(store, filter);
    }

    private String started() {
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // An explicit start is named by its class; a store link has no component, so its URI is
        // returned.
        return intent.getComponent() != null ? intent.getComponent().getClassName() : intent.getDataString();
    }

    @Test
    public void installedSiblingStartsAndAMissingOneOpensItsStorePage() {
        onlyInstalledActivitiesStart();
        install("com.evlavan.SmartNotepad", "com.evlavan.SmartNotepad.NoteList");
        installStore();

        AppLauncher.openNotepad(activity);
        assertEquals("com.evlavan.SmartNotepad.NoteList", started());
        // The file manager is not installed, so its store page opens.
        AppLauncher.openFileManager(activity);
        assertEquals("market://details?id=com.smartwho.SmartFileManager", started());
        AppLauncher.openTranslator(activity);
        assertEquals("market://details?id=com.evlavan.GGTranslate", started());
    }

    @Test
    public void currencyConverterTriesProThenFreeThenStoreThenShowsToast() {
        onlyInstalledActivitiesStart();
        AppLauncher.openCurrencyConverter(activity);
        // With neither app nor store installed, every attempt fails and only the toast remains.
        assertEquals("Not found Activity!", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(activity).getNextStartedActivity());

        installStore();
        AppLauncher.openCurrencyConverter(activity);
        // The store can now resolve the link, so the free version's store page opens.
        assertEquals("market://details?id=com.smartwho.SmartAllCurrencyConverter", started());
        install("com.smartwho.SmartAllCurrencyConverter", "com.smartwho.SmartAllCurrencyConverter.CurrencyConverter");
        AppLauncher.openCurrencyConverter(activity);
        assertEquals("com.smartwho.SmartAllCurrencyConverter.CurrencyConverter", started());
        install("com.smartwho.SmartAllCurrencyConverterPro", "com.smartwho.SmartAllCurrencyConverterPro.CurrencyConverter");
        AppLauncher.openCurrencyConverter(activity);
        // Once both are installed, Pro is tried first and wins.
        assertEquals("com.smartwho.SmartAllCurrencyConverterPro.CurrencyConverter", started());
    }

    @Test
    public void shareAppSendsTheRecommendationThroughAChooser() {
        // No checkActivities call here, so the chooser starts without needing anything to resolve
        // it.
        AppLauncher.shareApp(activity);

        Intent chooser = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals("[ MyLocation ]\n\nhttps://play.google.com/store/apps/details?id=com.evlavan.MyLocation\n\n"
                + "See where you are, the address and the weather there.", send.getStringExtra(Intent.EXTRA_TEXT));
    }
}
