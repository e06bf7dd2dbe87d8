/*
 * Draws a week of sleep as seven day columns under day initials, with an hour grid from 24h down
 * to 0h over them. setWeekItem sorts records into WeekDayColumn objects by start weekday and
 * invalidates the view. onDraw paints the labels, backgrounds and bars, then the grid on top, and
 * stores each column's rectangle. Touches go to a GestureDetector. onSingleTapUp hit-tests the tap
 * against the stored rectangles and passes the tapped column's first record to the listener.
 */
package com.valmenix.relaxtime.widget;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;

import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.data.SleepTrackingRecord;
import com.valmenix.relaxtime.data.Week;
import com.valmenix.relaxtime.util.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * A custom view that displays a week sleeping habit.
 */
public class WeekView extends View implements GestureDetector.OnGestureListener {

	private static final int PADDING = 10;

	private static final int GRID_LINE_COUNT = 4;

	/**
	 * The order matches DAY_LABELS, the first seven dayColumns and dayRects, so index 0 is Sunday
	 * everywhere.
	 */
	private static final int[] DAY_NUMBERS = { Calendar.SUNDAY, Calendar.MONDAY,
			Calendar.TUESDAY, Calendar.WEDNESDAY, Calendar.THURSDAY, Calendar.FRIDAY,
			Calendar.SATURDAY };

	private static final String[] DAY_LABELS = new String[] { "S", "M", "T", "W", "T", "F", "S" };

	/**
	 * Grid lines run top to bottom, so the top is 24 and the bottom 0. The loop uses the first
	 * four entries, and the bottom 0 label is drawn separately.
	 */
	private static final int[] HOUR_LABELS = new int[] { 24, 18, 12, 6, 0 };
	
	/**
	 * Shared with WeekDayColumn.draw, which sets its color before filling each bar.
	 */
	Paint fillPaint;

	private int labelWidth;

	private int labelHeight;

	// -------------------------------------------------------------
    private Paint linePaint;
    
    private Paint textPaint;
    
	private Paint highlightPaint;
	
    private Drawable weekdayBackground;
    
    private Week weekItem;
    
    private Drawable indicatorDrawable;
    
    private int indicatorWidth;
    
    private int indicatorHeight;
    
    private String hourSuffix;
    
    int deepSleepColor;
    
    int lightSleepColor;
    
    /**
     * Holds WeekDayColumn objects. The first seven, created in initialize in Sunday-to-Saturday
     * order, are the only ones drawn and hit-tested.
     */
    private List dayColumns;
	
    /**
     * Each entry is recomputed on every draw, so taps follow the view's current size.
     */
    private Rect[] dayRects = new Rect[7];
    
    private GestureDetector gestureDetector;
    
    private OnSleepCycleSelectedListener sleepCycleListener;
    
    public static interface OnSleepCycleSelectedListener {
    	public void onSleepCycleSelectedListener(SleepTrackingRecord record);
    }
    
	public WeekView(Context context, AttributeSet attrs) {
		super(context, attrs);
		initialize();
	}
	
	public void setOnSleepCycleSelectedListener(OnSleepCycleSelectedListener listener) {
		this.sleepCycleListener = listener;
	}
	
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return gestureDetector.onTouchEvent(event);
	}

	/**
	 * Setup colors, styles, and initialize labels and bounds.
	 */
	private void initialize() {
		Resources res = getResources();

		this.hourSuffix = res.getString(R.string.hour_suffix_label);

		final int gridColor = res.getColor(android.R.color.black);

		// The cast requires the view's context to be an Activity. Any other context throws
		// ClassCastException during construction.
		final Activity ownerActivity = (Activity) this.getContext();
		final DisplayMetrics dm = new DisplayMetrics();
		ownerActivity.getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Converts 12sp to pixels with rounding. For example, a scaledDensity of 1.5 gives 18.5,
		// which becomes 18 px.
		int labelSize = (int) (12 * dm.scaledDensity + 0.5);
        
		final int labelColor = res.getColor(R.color.calendar_title);
		this.textPaint = new Paint();
		this.textPaint.setColor(labelColor);
		this.textPaint.setTextSize(labelSize);
		this.textPaint.setAntiAlias(true);
		// The label column width is measured from the 24-hour label plus a 5 px gap, so every hour
		// label fits left of the columns.
		final String labelWidthText = res.getString(R.string.hour_label, HOUR_LABELS[0]);
		Rect bounds = new Rect();
		this.textPaint.getTextBounds(labelWidthText, 0, labelWidthText.length(), bounds);
		this.labelWidth = bounds.width() + 5;
		this.labelHeight = bounds.height();

        final int todayLabelColor = res.getColor(R.color.calendar_today_highlight);
        // The paint is copied so the size and anti-aliasing match the normal labels and only the
        // color differs.
        this.highlightPaint = new Paint(this.textPaint);
        this.highlightPaint.setColor(todayLabelColor);

		this.linePaint = new Paint();
		this.linePaint.setColor(gridColor);
		this.linePaint.setStrokeWidth(1.5f);
		
		this.fillPaint = new Paint();
		// Makes the grid lines dashes of 10 px on and 5 px off. The fill paint stays solid.
		DashPathEffect dpe = new DashPathEffect(new float[]{ 10, 5 }, 0);  
		this.linePaint.setPathEffect(dpe);  

		this.weekdayBackground = res.getDrawable(R.drawable.calendar_background);
		this.indicatorDrawable = res.getDrawable(R.drawable.ic_tab_schedule);
		this.indicatorWidth = this.indicatorDrawable.getIntrinsicWidth();
		this.indicatorHeight = this.indicatorDrawable.getIntrinsicHeight() + 6;

        this.deepSleepColor = res.getColor(R.color.sleep_indicator_deep_sleep);
        this.lightSleepColor = res.getColor(R.color.sleep_indicator_light_sleep);
        
        dayColumns = new ArrayList();
        for (int i = 0; i < DAY_NUMBERS.length; i++) {
            WeekDayColumn column = new WeekDayColumn(this, DAY_NUMBERS[i]);
            dayColumns.add(column);
        }
        
        gestureDetector = new GestureDetector(getContext(), this);
	}

	public void setWeekItem(Week weekItem) {
		this.weekItem = weekItem;
		
		// When getSleepCycles returns null, the method returns before clearing or invalidating, so
		// the columns keep their earlier totals.
		List records = this.weekItem.getSleepCycles();
		// An empty week clears the columns, so no earlier totals stay.
		if (records == null) return;
		
		// clear the week items
		for (Object o : dayColumns) {
			((WeekDayColumn) o).clear();
		}
		
		// Each record goes into the first column whose weekday matches. The break keeps it from
		// being counted twice.
		for (SleepTrackingRecord record : (List<SleepTrackingRecord>) this.weekItem.getSleepCycles()) {
			boolean added = false;
	        for (Object o : dayColumns) {
				WeekDayColumn column = (WeekDayColumn) o;
	            if (column.addSleepCycle(record)) {
	                added = true;
	                break;
	            }
	        }
	        if (!added) {
	            WeekDayColumn column = new WeekDayColumn(this, record);
	            dayColumns.add(column);
	        }
		}
		// Schedules onDraw so the new totals appear.
		invalidate();
	}

	@Override
	protected void onDraw(final Canvas canvas) {
		super.onDraw(canvas);

		int width = this.getWidth() - 2 * PADDING;
		int height = this.getHeight() - 2 * PADDING;
		final int hourGridWidth = width - this.labelWidth;
		// For a 480 px wide view with labelWidth 45: width is 460, hourGridWidth is 415, and
		// dayWidth is (415 - 30) / 7 = 55.
		final int dayWidth = (hourGridWidth - PADDING * 3) / 7;

		// draw day labels
		canvas.save();
		canvas.translate(PADDING + this.labelWidth, PADDING);
		final int labelY = 15;

		Paint textPaint;
		
		final int dayGap = 5;
		for (int d = 0; d < DAY_LABELS.length; d++) {
			// The first label, Sunday, always uses the highlight color.
			textPaint = (d == 0 ? this.highlightPaint : this.textPaint);
			canvas.drawText(DAY_LABELS[d], (dayWidth + dayGap) * d, labelY, textPaint);
		}
		canvas.translate(0, 20);

		// This removes the 20 px label row from the column height. Columns start at labelY * 2 =
		// 30, which is PADDING plus that row.
		height -= 20;

		canvas.restore();

		// draw each day column; background and sleep blocks
		for (int daynum = 0; daynum < 7; daynum++) {
			// With the example sizes, the columns start at x = 55, 115, 175, and so on, each 55 px
			// wide with a 5 px gap.
			final int left = PADDING + this.labelWidth + (dayWidth + dayGap) * daynum;

			this.weekdayBackground.setBounds(left, labelY * 2, left + dayWidth, labelY * 2 + height);
			
			weekdayBackground.draw(canvas);
			
			// The canvas has been restored, so these rectangles are in view coordinates, matching
			// MotionEvent getX and getY in onSingleTapUp.
			dayRects[daynum] = new Rect(left, labelY * 2, left + dayWidth, labelY * 2 + height);
			LogUtil.v("WEEKDAY_RECTS[" + daynum + "] = " + dayRects[daynum]);
            final WeekDayColumn column = (WeekDayColumn) dayColumns.get(daynum);
            column.draw(canvas, left, labelY * 2, dayWidth, height);
		}
		
		// draw hour grid and hour labels; foreground
		canvas.save();
		// The grid is drawn after the columns so its dashed lines and labels overlay the bars.
		canvas.translate(PADDING, labelY * 2);
		this.drawGridAndLabels(canvas, this.labelWidth + hourGridWidth, height);
		canvas.restore();
	}

	private void drawGridAndLabels(final Canvas canvas, final int width, final int height) {
		int gridY = 0;
		// For a height of 400, lines fall at 0, 100, 200 and 300, labeled 24 to 6, each label just
		// below its line. The bottom line sits at exactly 400, with its 0 label above it, whatever
		// remainder the division leaves.
		final int hourDelta = height / GRID_LINE_COUNT;
		for (int i = 0; i < GRID_LINE_COUNT; i++) {
			gridY = i * hourDelta;
			canvas.drawLine(0, gridY, width, gridY, this.linePaint);
			canvas.drawText(HOUR_LABELS[i] + this.hourSuffix, 0, gridY + this.labelHeight + 5,
					this.textPaint);
		}
		canvas.drawLine(0, height, width, height, this.linePaint);
		canvas.drawText("0" + this.hourSuffix, 0, height - 5, this.textPaint);
	}

    @Override
    public boolean onDown(MotionEvent e) {
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {
        // empty
    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
    	if (dayColumns == null || dayColumns.isEmpty()) return true;
    	
    	Rect rect = null;
    	// A column's rectangle stays null until the first draw. A tap inside a column with no
    	// firstRecord, or with no listener set, triggers nothing.
    	for (int i = 0; i < 7; i++) {
    		rect = dayRects[i];
    		if (rect != null) {
    			if (rect.contains((int) e.getX(), (int) e.getY())) {
    				SleepTrackingRecord record = ((WeekDayColumn) dayColumns.get(i)).firstRecord;
    				if (record != null && sleepCycleListener != null) {
    					sleepCycleListener.onSleepCycleSelectedListener(record);
    				}
    			}
    		}
    	}
        return true;
    }

	/**
	 * Scrolls and flings return false, so they are not consumed here.
	 */
	@Override
	public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
		return false;
	}

	@Override
	public void onLongPress(MotionEvent e) {
		// empty
	}

	@Override
	public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
		// we are not interested in flings
		return false;
	}
}
