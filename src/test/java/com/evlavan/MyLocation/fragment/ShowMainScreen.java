package com.evlavan.MyLocation.fragment;

import static com.evlavan.MyLocation.fragment.HomeScreen.weatherAt;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.evlavan.MyLocation.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import stubserver.StubServer;

/**
 * The README's start (not one of the tests): MainActivity under Robolectric with location
 * permission, one location in Seoul as Play services' fused provider would deliver it, and then
 * every row the main screen shows, printed.
 */
@RunWith(RobolectricTestRunner.class)
@Config(shadows = GeocoderAnswers.class)
public class ShowMainScreen {

    @Test
    public void show() throws Exception {
        StubServer.start();
        MainActivity activity = weatherAt("110 Sejong-daero, Jung-gu", "Seoul", 37.5665, 126.978);

        System.out.println("---- " + activity.getTitle() + " ----");
        print(activity.findViewById(android.R.id.content));
    }

    /** One line for each horizontal row or lone view: texts, and [drawable] for images. */
    private static void print(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof ViewGroup && !(view instanceof LinearLayout && ((LinearLayout) view).getOrientation() == LinearLayout.HORIZONTAL)) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                print(((ViewGroup) view).getChildAt(i));
            }
            return;
        }
        String line = shown(view).trim();
        if (!line.isEmpty()) {
            System.out.println(line);
        }
    }

    private static String shown(View view) {
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        } else if (view instanceof ViewGroup) {
            String row = "";
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                row += "  " + shown(((ViewGroup) view).getChildAt(i));
            }
            return row;
        } else if (view instanceof TextView) {
            return ((TextView) view).getText().toString();
        } else if (view instanceof ImageView && ((ImageView) view).getDrawable() != null) {
            int id = shadowOf(((ImageView) view).getDrawable()).getCreatedFromResId();
            return id > 0 ? "[" + view.getResources().getResourceEntryName(id) + "]" : "[image]";
        }
        return "";
    }
}
