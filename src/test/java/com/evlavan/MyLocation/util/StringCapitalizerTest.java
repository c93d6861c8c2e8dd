/*
 * Checks that StringCapitalizer.capitalize upper-cases the first letter and lower-cases the rest,
 * returns null for null, and returns an empty string unchanged.
 */
package com.evlavan.MyLocation.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;

public class StringCapitalizerTest {

    @Test
    public void capitalizesFirstLetterAndLowersTheRestLeavingNullAndEmpty() {
        assertEquals("Hello", StringCapitalizer.capitalize("hELLO"));
        assertNull(StringCapitalizer.capitalize(null));
        assertEquals("", StringCapitalizer.capitalize(""));
    }
}
