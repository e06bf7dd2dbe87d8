/*
 * Lets a page ask its host for the sleep record at a pager position.
 */
package com.valmenix.relaxtime.ui.fragment;

import com.valmenix.relaxtime.data.SleepTrackingRecord;

public interface GetRecordCallback {
    SleepTrackingRecord getRecord(int position);
}
