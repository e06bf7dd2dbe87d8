/*
 * Computes the next occurrence of an hour and minute and schedules a wake-up broadcast for
 * ALARM_START_ACTION at that time through AlarmManager. cancel removes it. Both build the same
 * broadcast PendingIntent, with request code 0 and the same action, so a later call acts on the
 * alarm an earlier call set.
 */
package com.valmenix.relaxtime.util;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import java.util.Calendar;

public class AlarmUtil {
	
	public static final String ALARM_START_ACTION = "com.android.alarm.ALARM_START";
	
	public static final String SLEEP_CYCLE_CHECK_ACTION = "com.valmenix.relaxtime.SLEEP_CYCLE_CHECK";

	// ----------------------------------------------------------------------
	public static void set(Context context, int srcHour, int srcMinute) {
		Calendar calendar = calculateAlarm(srcHour, srcMinute);
		set(context, calendar.getTimeInMillis());
	}

	public static void set(Context context, long time2broadcast) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// Because the request code and intent match those of any earlier call, this call
		// supersedes the previously scheduled alarm, so only one start alarm is pending.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(ALARM_START_ACTION), PendingIntent.FLAG_CANCEL_CURRENT);
		am.set(AlarmManager.RTC_WAKEUP, time2broadcast, pi);
	}
	
	public static void cancel(Context context) {
		AlarmManager am = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
		// AlarmManager.cancel matches alarms by intent, so this PendingIntent cancels the one that
		// set scheduled.
		PendingIntent pi = PendingIntent.getBroadcast(context, 0, new Intent(ALARM_START_ACTION), PendingIntent.FLAG_CANCEL_CURRENT);
		am.cancel(pi);
	}
	
	public static Calendar calculateAlarm(int srcHour, int srcMinute) {
		Calendar calendar = Calendar.getInstance();
		calendar.setTimeInMillis(System.currentTimeMillis());
		int currHour = calendar.get(Calendar.HOUR_OF_DAY);
		int currMinute = calendar.get(Calendar.MINUTE);
		// A time equal to or earlier than now moves to tomorrow. At 14:30, a request for 14:30 or
		// 09:00 gives tomorrow at that time, while 15:00 stays today. Seconds and milliseconds are
		// zeroed afterwards.
		if (srcHour < currHour || (srcHour == currHour && srcMinute <= currMinute)) {
			calendar.add(Calendar.DAY_OF_YEAR, 1);
		}
		calendar.set(Calendar.HOUR_OF_DAY, srcHour);
		calendar.set(Calendar.MINUTE, srcMinute);
		calendar.set(Calendar.SECOND, 0);
		calendar.set(Calendar.MILLISECOND, 0);
		return calendar;
	}
}
