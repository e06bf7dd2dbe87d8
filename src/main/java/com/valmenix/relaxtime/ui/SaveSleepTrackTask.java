/*
 * Saves a sleep tracking session for ClockActivity. Before running it shows a blocking progress
 * dialog, pauses a running session, stops listening for track broadcasts and stops TrackService.
 * In the background it turns the queued track values into one record in SleepTrackingProvider.
 * Afterwards it closes the dialog, opens WakeupActivity if a sleep id is stored, and finishes the
 * activity.
 */
package com.valmenix.relaxtime.ui;

import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.net.Uri;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.SleepTrackingProvider;
import com.valmenix.relaxtime.TrackService;
import com.valmenix.relaxtime.TrackValue;
import com.valmenix.relaxtime.util.LogUtil;

import java.util.Collections;
import java.util.Iterator;

final class SaveSleepTrackTask extends AsyncTask<Void, Void, Void> {

    @Override
    protected Void doInBackground(Void... ignored) {
        return this.saveSleepRecord();
    }

    @Override
    protected void onPostExecute(Void ignored) {
        super.onPostExecute(ignored);
        // The dialog reference is cleared after dismissal so the activity does not keep a closed
        // dialog.
        if (activity.progressDialog != null) {
            activity.progressDialog.dismiss();
            activity.progressDialog = null;
        }
        // This reads the stored id, which can come from an earlier save when nothing was inserted
        // this time.
        long sleepId = activity.prefs.getLong("sleepId", 0L);
        if (sleepId > 0L) {
            activity.startActivity(new Intent(
                    activity.getApplicationContext(), WakeupActivity.class));
        }
        activity.finish();
    }

    private Void saveSleepRecord() {
        // With tracking off, or no values queued, nothing is inserted and the stored sleepId stays
        // unchanged.
        if (!activity.trackSleep || activity.pendingItems.size() == 0) {
            return null;
        }
        long startTime = activity.trackStartTime;
        long endTime = System.currentTimeMillis();
        // Values are ordered with TrackValue's own ordering, so the time deltas below are meant to
        // run from earlier to later timestamps.
        Collections.sort(activity.pendingItems);
        long deepSleepTime = 0L;
        long lastTimestamp = 0L;
        StringBuilder builder = new StringBuilder();
        for (Iterator<TrackValue> iterator = activity.pendingItems.iterator();
             iterator.hasNext(); ) {
            TrackValue item = iterator.next();
            // The first value only sets the start timestamp. Each later value adds its gap since
            // the previous one when its own value is below 10. Example: timestamps 0, 60000 and
            // 120000 with values 20, 5 and 8 give deep sleep of 60000 + 60000 = 120000 ms.
            if (builder.length() > 0) {
                builder.append(",");
                long delta = item.timestamp - lastTimestamp;
                if (item.value < 10F) { //values below 10 count as deep sleep
                    deepSleepTime += delta;
                }
            }
            lastTimestamp = item.timestamp;
            // The raw values field is the comma-joined string form of every TrackValue, in sorted
            // order.
            builder.append(item);
        }

        ContentValues values = new ContentValues();
        values.put("start_time", Long.valueOf(startTime));
        values.put("stop_time", Long.valueOf(endTime));
        values.put("raw_values", builder.toString());
        values.put("deep_sleep", Long.valueOf(deepSleepTime));
        Uri uri = activity.getContentResolver().insert(SleepTrackingProvider.CONTENT_URI, values);
        if (uri != null) {
            try {
                // The new row's id is taken from the second path segment. For a path table/42 that
                // is "42".
                String sleepId = uri.getPathSegments().get(1);
                activity.prefs.edit().putLong("sleepId", Long.parseLong(sleepId)).commit();
            } catch (Exception exception) {
                LogUtil.printExceptionStackTrace(exception);
            }
        }
        LogUtil.v("calcSleepCycle, return " + uri);
        return null;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        activity.progressDialog = new ProgressDialog(activity);
        activity.progressDialog.setMessage(activity.getText(R.string.loading));
        activity.progressDialog.setCancelable(false);
        activity.progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        activity.progressDialog.show();
        // Receiver unregistration and service stop happen here, on the main thread, before the
        // background sort and iteration. This stops ClockTickReceiver from adding values to
        // pendingItems during the save.
        if (activity.isStarted()) {
            activity.pause();
        }
        LocalBroadcastManager.getInstance(activity.getApplicationContext()).
                unregisterReceiver(activity.tickReceiver);
        activity.stopService(new Intent(activity.getApplicationContext(), TrackService.class));
    }

    SaveSleepTrackTask(ClockActivity activity) {
        this.activity = activity;
    }

    final ClockActivity activity;

}
