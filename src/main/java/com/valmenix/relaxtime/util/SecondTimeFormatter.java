package com.valmenix.relaxtime.util;

/**
 * Creates and returns formatted strings from data chunks.
 */
final class SecondTimeFormatter implements StringUtil.Formatter {

    /**
     * Creates a formatted hour:minute:second string from the given seconds.
     */
    public final String toString(final int seconds) {
        // For example, 3725 gives 01:02:05. Hours do not wrap, so 90000 gives 25:00:00.
        final int s = seconds % 60;
        final int m = (seconds / 60) % 60;
        final int h = seconds / 3600;
        return StringUtil.TWO_DIGIT_FORMATTER.toString(h) + ":"
                + StringUtil.TWO_DIGIT_FORMATTER.toString(m) + ":"
                + StringUtil.TWO_DIGIT_FORMATTER.toString(s);
    }
}
