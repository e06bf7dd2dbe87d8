/*
 * Tests TrackValue's text form in one round trip. Setting the locale to Germany, whose default
 * decimal separator is a comma, shows that toString still writes a dot. The finally block restores
 * the locale so later tests are unaffected. Reading covers both outcomes: empty or null input
 * gives null, while malformed input throws IllegalArgumentException.
 */
package com.valmenix.relaxtime;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Locale;

@RunWith(RobolectricTestRunner.class)
public class TrackRulesTest {

    /** TrackValue's text form: "timestamp&value" written with a dot in any locale, read back, and bad input refused. */
    @Test
    public void trackValueTextFormRoundTripsAndRefusesBadInput() {
        Locale locale = Locale.getDefault();
        try {
            Locale.setDefault(Locale.GERMANY);
            // A value of 20f at timestamp 1000 is written with four decimals, as "1000&20.0000".
            assertEquals("1000&20.0000", new TrackValue(20f, 1000L).toString());
        } finally {
            Locale.setDefault(locale);
        }
        TrackValue read = TrackValue.fromString("1000&20.5000");
        assertEquals(1000L, read.timestamp);
        assertEquals(20.5f, read.value, 0f);
        assertNull(TrackValue.fromString(""));
        assertNull(TrackValue.fromString(null));
        // In order: no separator at all, a timestamp with no value, and a value that is not a
        // number.
        for (String bad : new String[] {"abc", "1000", "1000&x"}) {
            try {
                TrackValue.fromString(bad);
                fail(bad);
            } catch (IllegalArgumentException expected) {
            }
        }
    }
}
