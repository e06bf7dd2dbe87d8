/*
 * Accumulates deep and light sleep milliseconds for one day of the week from sleep records.
 * WeekView draws each column as two stacked bars, scaled so that a full day fills the column
 * height.
 */
package com.valmenix.relaxtime.widget;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;

import com.valmenix.relaxtime.data.SleepTrackingRecord;

import java.util.Calendar;

/**
 * Represents one day column in the week view.
 */
final class WeekDayColumn {
    
	final WeekView view;
	
    private int weekDay;

    private long deepSleepTotal;

    private long lightSleepTotal;
    
    /**
     * Set by the first record added to this column. clear() resets it.
     */
    SleepTrackingRecord firstRecord;
    
    public WeekDayColumn(final WeekView view, int day) {
    	this.view = view;
        this.weekDay = day;
        clear();
    }

    public final void clear() {
        deepSleepTotal = 0;
        lightSleepTotal = 0;
        firstRecord = null;
    }

    public final void draw(final Canvas canvas, final int x, final int y, final int width,
            final int height) {
        if (deepSleepTotal != 0 || lightSleepTotal != 0) {
            final Paint paint = view.fillPaint;
            
            // This is the bar's share of a 24-hour day. For example, 6 h of deep sleep (21,600,000
            // ms) in a 400 px column gives 100 px. The light bar sits directly above the deep one.
            final float deepHeight = deepSleepTotal * height * 1.0f / (86400 * 1000);
            paint.setColor(view.deepSleepColor);
            canvas.drawRect(new RectF(x, y + height - deepHeight, x + width, y + height), paint);
            
            final float lightHeight = lightSleepTotal * height * 1.0f / (86400 * 1000);
            paint.setColor(view.lightSleepColor);
            canvas.drawRect(new RectF(x, y + height - deepHeight - lightHeight, x + width,
                    y + height - deepHeight), paint);
        }
    }

    /**
     * Creates a column for the record's start day and adds that record's totals. Because this(...)
     * calls clear first, the totals begin at zero.
     */
    public WeekDayColumn(WeekView view, SleepTrackingRecord record) {
    	this(view, record.getStartCalendar().get(Calendar.DAY_OF_WEEK));
    	deepSleepTotal += record.getDeepSleep();
    	// Light sleep is the whole span minus deep sleep. A 22:00 to 06:00 record with 3 h deep
    	// adds 5 h of light sleep.
    	lightSleepTotal += record.getStopTime() - record.getStartTime() - record.getDeepSleep();
        if (firstRecord == null) {
        	firstRecord = record;
        }
    }
    
    public final boolean addSleepCycle(SleepTrackingRecord record) {
    	boolean added = false;
        // Records are matched by the day of their start time, so a night that begins Monday at
        // 23:00 counts entirely toward Monday.
        if (record.getStartCalendar().get(Calendar.DAY_OF_WEEK) == weekDay) {
        	deepSleepTotal += record.getDeepSleep();
        	lightSleepTotal += record.getStopTime() - record.getStartTime() - record.getDeepSleep();
            added = true;
            if (firstRecord == null) {
            	firstRecord = record;
            }
        }
        return added;
    }
}
