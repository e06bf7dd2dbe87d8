/*
 * Pads an int with %02d, so 7 gives "07" and 123 stays "123". One builder and Formatter are
 * reused, and each call empties the builder first.
 */
package com.valmenix.relaxtime.util;

final class TwoDigitFormatter implements StringUtil.Formatter {
    
    final StringBuilder builder = new StringBuilder();
    final java.util.Formatter formatter = new java.util.Formatter(builder);
    final Object[] formatArgs = new Object[1];
    
    public final String toString(final int number) {
        formatArgs[0] = number;
        builder.delete(0, builder.length());
        formatter.format("%02d", formatArgs);
        return formatter.toString();
    }

}
