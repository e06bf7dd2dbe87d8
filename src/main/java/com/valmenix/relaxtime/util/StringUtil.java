package com.valmenix.relaxtime.util;

/**
 * Creates and returns formatted strings from data chunks.
 */
public class StringUtil {
    
    /**
     * Shared instances, reused across calls rather than allocated per call.
     */
    public static final Formatter TWO_DIGIT_FORMATTER = new TwoDigitFormatter();
    
    public static final Formatter SECOND_TIME_FORMATTER = new SecondTimeFormatter();
    
    public interface Formatter {
        
        /**
         * Returns a formatted string of the input.
         */
        String toString(int number);
    }
}
