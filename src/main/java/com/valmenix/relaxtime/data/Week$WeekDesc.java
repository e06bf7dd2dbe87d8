package com.valmenix.relaxtime.data;

import java.util.Comparator;

/**
 * Orders weeks newest first.
 */
public final class Week$WeekDesc implements Comparator<Week> {
    @Override
    public final int compare(Week lhs, Week rhs) {
        if (lhs.startTime == rhs.startTime) {
            return 0;
        }
        return lhs.startTime > rhs.startTime ? -1 : 1;
    }
}
