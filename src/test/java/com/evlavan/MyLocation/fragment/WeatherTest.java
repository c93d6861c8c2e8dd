/*
 * Robolectric tests of the weather sections, using the stub HTTP server for replies and the
 * GeocoderAnswers shadow for addresses. Each test delivers one location and waits for the weather
 * thread's result to reach the views, then checks the known-city case, the nearest-place case
 * without a city, the unsupported-area case, and a screen destroyed before the result is shown.
 */
package com.evlavan.MyLocation.fragment;

import static com.evlavan.MyLocation.fragment.HomeScreen.deliverLocation;
import static com.evlavan.MyLocation.fragment.HomeScreen.launchedWithPermission;
import static com.evlavan.MyLocation.fragment.HomeScreen.text;
import static com.evlavan.MyLocation.fragment.HomeScreen.weatherAt;
import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.evlavan.MyLocation.MainActivity;
import com.evlavan.MyLocation.R;

import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderAnswers.class)
public class WeatherTest {

    @BeforeClass
    public static void startServer() throws Exception {
        // Started once for the whole class, before any test runs.
        StubServer.start();
    }

    @Test
    public void knownCityFillsTheWeatherSections() throws Exception {
        MainActivity activity = weatherAt("110 Sejong-daero, Jung-gu", "Seoul", 37.5665, 126.978);

        // Only the part of the street line before its first comma is shown, followed by the city
        // on a new line.
        assertEquals("110 Sejong-daero\nSeoul", text(activity, R.id.textAddress));
        assertEquals("3°C", text(activity, R.id.textWeatherDetail0101));
        assertEquals("Partly cloudy (day)", text(activity, R.id.textWeatherDetail0102));
        assertEquals(R.drawable.weather_sunny_512,
                shadowOf(((ImageView) activity.findViewById(R.id.imgWeatherDetail01)).getDrawable()).getCreatedFromResId());
        assertEquals("-5°C", text(activity, R.id.textWeatherDetail0103));
        assertEquals("4°C", text(activity, R.id.textWeatherDetail0104));
        assertEquals("Thursday", text(activity, R.id.textWeatherPre0101));
        assertEquals("Light snow showers", text(activity, R.id.textWeatherPre0204));
        assertEquals("Wednesday", text(activity, R.id.textWeatherPre0701));
        assertEquals("-4°C", text(activity, R.id.textWeatherPre0702));
        // 290 degrees is shown with its compass point, W.
        assertEquals("290° (W)", text(activity, R.id.textWeatherDetail0202));
        assertEquals("4.0m/s", text(activity, R.id.textWeatherDetail0203));
        assertEquals("Rising", text(activity, R.id.textWeatherDetail0304));
        assertEquals("5:15 pm", text(activity, R.id.textWeatherDetail0402));
        assertEquals("37.5665", text(activity, R.id.textWeatherDetail0501));
    }

    @Test
    public void withoutCityTheNearestPlaceOfTheLocationGivesTheWeather() throws Exception {
        // A null city gives an empty Geocoder list, so the weather has to come from the place
        // nearest to these coordinates.
        MainActivity activity = weatherAt(null, null, 35.7, 139.7);

        assertEquals("8°C", text(activity, R.id.textWeatherDetail0101));
        assertEquals("Showers", text(activity, R.id.textWeatherDetail0102));
    }

    @Test
    public void placeFarFromEveryPlaceShowsNotSupportedArea() throws Exception {
        // No place is near 0, −150, so the condition line shows the not-supported text.
        MainActivity activity = weatherAt(null, null, 0, -150);

        assertEquals(activity.getString(R.string.text_not_supported_area), text(activity, R.id.textWeatherDetail0102));
        // All four weather content sections are hidden when the area is not supported.
        for (int id : new int[]{R.id.linearContentForecast, R.id.linearContentWind, R.id.linearContentAtmos, R.id.linearContentSun}) {
            assertEquals(View.GONE, activity.findViewById(id).getVisibility());
        }
    }

    @Test
    public void leavingTheScreenBeforeTheWeatherIsShownLeavesItUnwritten() throws Exception {
        GeocoderAnswers.answer("110 Sejong-daero, Jung-gu", "Seoul");
        ActivityController<MainActivity> controller = launchedWithPermission();
        MainActivity activity = controller.get();
        TextView condition = activity.findViewById(R.id.textWeatherDetail0102);
        deliverLocation(activity, 37.5665, 126.978);
        // This first idle clears the map's own posted work, so that any message queued on the
        // looper afterwards comes from the weather thread.
        shadowOf(Looper.getMainLooper()).idle();    // the map's own updates
        // The loop waits while the main looper stays idle, up to 100 × 100 ms = 10 s, until the
        // weather thread posts its result.
        for (int i = 0; i < 100 && shadowOf(Looper.getMainLooper()).isIdle(); i++) {
            Thread.sleep(100);    // until the weather thread has posted what it found
        }

        // The screen is destroyed while the weather result is still queued; the idle that follows
        // then runs it against the destroyed fragment.
        controller.pause().stop().destroy();
        shadowOf(Looper.getMainLooper()).idle();
        // The view was captured before the destroy, and its text is expected to stay empty.
        assertEquals("", condition.getText().toString());
    }
}
