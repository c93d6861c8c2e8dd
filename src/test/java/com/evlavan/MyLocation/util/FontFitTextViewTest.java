/*
 * Checks, under Robolectric with native graphics so text is really measured, that FontFitTextView
 * lowers its text size until long text fits a 200 px wide layout, returns to its starting size for
 * short text, and still finishes fitting when padding leaves no width.
 */
package com.evlavan.MyLocation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)    // measures text; the legacy mode does not
public class FontFitTextViewTest {

    @Test
    public void textTooWideShrinksUntilItFitsAndShorterTextGrowsBack() {
        FontFitTextView view = new FontFitTextView(RuntimeEnvironment.getApplication(), null);
        float firstSize = view.getTextSize();
        view.layout(0, 0, 200, 50);

        view.setText("Wednesday, December 16, 2026 and then some");
        assertTrue(view.getTextSize() < firstSize);
        assertTrue(view.getPaint().measureText(view.getText().toString()) <= 200);

        view.setText("Wed");
        // A delta of 0 demands exactly the starting size back.
        assertEquals(firstSize, view.getTextSize(), 0f);
    }

    @Test
    public void paddingWiderThanTheViewEndsTheFit() throws InterruptedException {
        FontFitTextView view = new FontFitTextView(RuntimeEnvironment.getApplication(), null);
        view.setPadding(150, 0, 150, 0);
        // Padding of 150 on each side of a 200 px view leaves -100 px for text; on its own thread,
        // a fit that never ends shows up as a failed join after 10 s instead of a hung run.
        Thread fit = new Thread(() -> {
            view.layout(0, 0, 200, 50);
            view.setText("Wed");
        });
        fit.setDaemon(true);    // a fit that never ends must not keep the run alive
        fit.start();
        fit.join(10000);

        assertFalse(fit.isAlive());
        assertTrue(view.getTextSize() > 0);
    }
}
