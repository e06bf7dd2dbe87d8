/*
 * Lets a page ask its host for the Week at a given position.
 */
package com.valmenix.relaxtime.ui.fragment;

import com.valmenix.relaxtime.data.Week;

public interface GetWeekCallback {
    Week getWeek(int position);
}
