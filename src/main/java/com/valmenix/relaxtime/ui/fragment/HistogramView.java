/*
 * Draws a sleep chart: a smoothed curve of track values over an hour-aligned time span, with three
 * labelled bands, grid lines and hour ticks underneath. setTrackValues queues the raw list on
 * BackgroundExecutor. processValues groups TrackValue entries into time bins, fills gaps and posts
 * the sorted bins through HistogramUpdateRunnable after 50 ms. onDraw lays out the chart
 * rectangle, draws the curve only when values holds bins and creates a Rebound spring the first
 * time it does. startTime, endTime and the segment fields set by processValues are read by both
 * drawCurve and drawTimeLabels.
 */
package com.valmenix.relaxtime.ui.fragment;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.DashPathEffect;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;
import android.text.Layout;
import android.text.StaticLayout;
import android.text.TextPaint;
import android.util.AttributeSet;
import android.view.View;

import com.facebook.rebound.Spring;
import com.facebook.rebound.SpringSystem;
import com.valmenix.relaxtime.BackgroundExecutor;
import com.valmenix.relaxtime.R;
import com.valmenix.relaxtime.TrackValue;
import com.valmenix.relaxtime.util.LogUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Locale;
import java.util.Random;

public class HistogramView extends View {
    /**
     * Start and end of the charted span in epoch millis, rounded to whole hours by processValues;
     * drawCurve maps bin times linearly between them.
     */
    long startTime;
    long endTime;
    /**
     * Length of one labelled segment; drawTimeLabels steps by it from startTime.
     */
    long segmentDuration;

    private String topLabel;
    private String middleLabel;
    private String bottomLabel;

    /** Value thresholds that map track values onto the vertical bands of the chart */
    private float middleLevel;
    private float highLevel;
    private float lowLevel;

    /**
     * The bins currently drawn, as HistogramBin objects; when null or empty, both the curve and
     * the spring are skipped.
     */
    ArrayList values;

    private Paint gridPaint;
    private Paint dashedPaint;
    private TextPaint textPaint;
    private Paint fillPaint;
    private Paint curvePaint;

    /**
     * Time covered by one bin, which is 1/15 of a segment.
     */
    long bucketDuration;
    /**
     * Multiplier applied to each bin's average before it is placed against the band thresholds.
     */
    float scale;

    /**
     * segmentCount is the number of whole hours in the span, capped at 6; bucketCount is 15 bins
     * per segment.
     */
    int bucketCount;
    int segmentCount;

    /** Histogram line color */
    private int histogramLineColor;
    private Path curvePath = new Path();
    Spring spring;

    /** Vertical padding in pixels */
    private float verticalPadding;

    /** Horizontal padding in pixels */
    private float horizontalPadding;

    /** Side padding of the curve and segment marks */
    private float sidePadding;

    /** Label text height */
    private float textHeight;

    /** The maximum width of the label */
    private float labelWidth;

    /** Text size of the labels */
    private float labelTextSize;

    /**
     * The last point added to curvePath; points too close to it are skipped.
     */
    private float lastX, lastY;

    public HistogramView(Context context, AttributeSet attrs) {
        super(context, attrs);

        Resources res = getResources();
        horizontalPadding = res.getDimension(R.dimen.histogram_horizontal_padding);
        verticalPadding = res.getDimension(R.dimen.histogram_vertical_padding);
        labelTextSize = res.getDimension(R.dimen.histogram_text_size);
        labelWidth = res.getDimension(R.dimen.histogram_text_view_width);
        sidePadding = res.getDimension(R.dimen.histogram_side_padding);

        topLabel = res.getString(R.string.to_wake_up);
        middleLabel = res.getString(R.string.light_sleep);
        bottomLabel = res.getString(R.string.to_go_to_bed);

        histogramLineColor = res.getColor(R.color.go_to_sleep_background);
        // These thresholds split the chart into bands: below 10 the curve rises within the bottom
        // strip, 10 to 25 reaches the middle, 25 to 50 reaches the top, and 50 or more is clamped
        // to the top.
        lowLevel = 10.0f;
        middleLevel = 25.0f;
        highLevel = 50.0f;

        gridPaint = new Paint();
        gridPaint.setColor(Color.WHITE);
        gridPaint.setStrokeWidth(1.5f);

        dashedPaint = new Paint(gridPaint);
        dashedPaint.setAntiAlias(true);
        dashedPaint.setStyle(Paint.Style.STROKE);
        dashedPaint.setPathEffect(new DashPathEffect(new float[] {30.0f, 20.0f}, 0));

        textPaint = new TextPaint(gridPaint);
        textPaint.setTextSize(labelTextSize);
        textPaint.setAntiAlias(true);

        Paint.FontMetrics metrics = textPaint.getFontMetrics();
        // ascent is negative, so descent minus ascent gives the full line height used for label
        // and tick spacing.
        textHeight = (metrics.descent - metrics.ascent);

        curvePaint = new Paint();
        curvePaint.setColor(histogramLineColor);
        curvePaint.setStyle(Paint.Style.STROKE);
        curvePaint.setAntiAlias(true);
        curvePaint.setStrokeWidth(3);

        fillPaint = new Paint(curvePaint);
        fillPaint.setStyle(Paint.Style.FILL);
    }

    public void setTrackValues(ArrayList list) {
        // Processing runs on BackgroundExecutor so that binning the values does not block the
        // caller.
        BackgroundExecutor.execute(new ProcessValuesTask(this, list));
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);

        final int width = getWidth();
        final int height = getHeight();

        float top = verticalPadding + getPaddingTop();
        // Two text heights are reserved under the chart for the hour labels drawn by
        // drawTimeLabels.
        float bottom = height - getPaddingBottom() - verticalPadding
                - textHeight * 2;
        float left = horizontalPadding + getPaddingLeft();
        float right = width - getPaddingRight() - horizontalPadding;
        RectF headerRect = new RectF(left, top, right, bottom);

        if (values != null && !values.isEmpty()) {
            // The spring is created only on the first draw that has values, with end value 1;
            // clearSpring drops it so that a later draw builds a new one.
            if (spring == null) {
                spring = SpringSystem.create().createSpring();
                spring.addListener(new HistogramSpringListener(this));
                spring.setEndValue(1);
            }
            drawCurve(canvas, headerRect);
        }

        top = headerRect.top;
        bottom = headerRect.bottom;
        left = headerRect.left;
        right = headerRect.right;

        // Draw lines
        canvas.drawLine(left, top, left, bottom, gridPaint);
        canvas.drawLine(left, bottom, right, bottom, gridPaint);

        // Draw labels
        StaticLayout measure = new StaticLayout(topLabel, textPaint, (int) labelWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        canvas.save();

        // The labels are stacked with relative translations: the top label sits just above the
        // chart, the middle one half a chart height lower, and the bottom one another half height
        // lower less verticalPadding.
        canvas.translate(left + horizontalPadding, top - textHeight);
        measure.draw(canvas);

        measure = new StaticLayout(middleLabel, textPaint, (int) labelWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        canvas.translate(0, (bottom - top) * 0.5f);
        measure.draw(canvas);

        measure = new StaticLayout(bottomLabel, textPaint, (int) labelWidth,
                Layout.Alignment.ALIGN_NORMAL, 1.0f, 0.0f, true);
        canvas.translate(0, (bottom - top) * 0.5f - verticalPadding);
        measure.draw(canvas);

        // The dashed line ends up at bottom - textHeight - 2 × verticalPadding and spans the chart
        // width minus horizontalPadding on each side.
        canvas.translate(0, -verticalPadding);
        canvas.drawLine(0, 0, right - left - horizontalPadding * 2, 0, dashedPaint);
        canvas.restore();

        RectF timeRect = new RectF(left + sidePadding, bottom, right - sidePadding, bottom
                + textHeight * 2);
        drawTimeLabels(canvas, timeRect);
    }

    private void drawCurve(Canvas canvas, RectF headerRect) {
        // The curve is inset from the frame by 2 × verticalPadding vertically and by sidePadding
        // horizontally.
        float top = headerRect.top + verticalPadding * 2;
        float bottom = headerRect.bottom - verticalPadding * 2;
        float left = headerRect.left + sidePadding;
        float right = headerRect.right - sidePadding;
        boolean first = true;

        curvePath.reset();

        for (HistogramBin bin : (ArrayList<HistogramBin>) values) {
            float lowBandTop = bottom - verticalPadding * 2;
            float middle = 0.5f * (top + bottom);
            float halfHeight = 0.5f * (bottom - top);

            float v = bin == null ? 0.0f : (bin.averageValue * scale);
            // x is the bin's time as a fraction of startTime..endTime; with a 6-hour span, a bin
            // at hour 3 lands halfway across.
            float x = left + (bin.startTime - startTime) * (right - left) / (endTime - startTime);
            float y;
            // Below lowLevel, y rises from bottom by up to 2 × verticalPadding. With lowLevel 10,
            // v = 5 gives bottom - verticalPadding, and v = 10 meets lowBandTop where the next band
            // starts.
            if (v < lowLevel) {
                y = bottom - verticalPadding * v * 2 / lowLevel;
            } else if (v < middleLevel) {
                // Between lowLevel and middleLevel, y climbs from lowBandTop to middle, because
                // lowBandTop minus (halfHeight - 2 × verticalPadding) equals middle.
                y = lowBandTop - (v - lowLevel) * (halfHeight - verticalPadding * 2)
                        / (middleLevel - lowLevel);
            } else if (v < highLevel) {
                // Above middleLevel, y climbs by halfHeight over 25 units, so v = 37.5 sits
                // halfway between middle and top.
                y = middle - (v - middleLevel) * halfHeight / (highLevel - middleLevel);

            } else {
                y = top;
            }

            if (first) {
                curvePath.moveTo(x, y);
                lastX = x;
                lastY = y;
                first = false;
            } else {
                float dx = Math.abs(x - lastX);
                float dy = Math.abs(y - lastY);

                // Points within 3 px of the last kept point on both axes are dropped. For each
                // kept point, the previous kept point becomes the control and the segment ends at
                // the midpoint between the two, which keeps the curve smooth.
                if (dx > 3f || dy > 3f) {
                    float midX = (lastX + x) / 2.0f;
                    float midY = (lastY + y) / 2.0f;
                    curvePath.quadTo(lastX, lastY, midX, midY);
                    lastX = x;
                    lastY = y;
                }
            }
        }
        canvas.drawPath(curvePath, curvePaint);
    }

    private void drawTimeLabels(Canvas canvas, RectF rect) {
        // segmentCount + 1 ticks are drawn so that both ends get one; for a 6-hour span starting
        // at 23:00, the labels run from 23 : 00 to 05 : 00.
        float segmentWidth = rect.width() / segmentCount;
        Calendar calendar = Calendar.getInstance();

        for (int i = 0; i <= segmentCount; i++) {
            calendar.setTimeInMillis(startTime + i * segmentDuration);
            float x = i * segmentWidth + rect.left;
            canvas.drawLine(x, rect.top, x, rect.top + verticalPadding, gridPaint);
            String text = String.format(Locale.getDefault(), "%02d : 00", calendar.get(Calendar.HOUR_OF_DAY));
            // The text is centred on its tick, with its baseline on the bottom edge of the
            // rectangle.
            canvas.drawText(text, x - textPaint.measureText(text) * 0.5f, rect.bottom, textPaint);
        }
    }

    void clearSpring() {
        spring = null;
    }

    void redrawCurve() {
        // invalidate is requested only when there are bins to draw.
        if (values != null && !values.isEmpty()) {
            invalidate();
        }
    }

    /**
     * Groups the track values into buckets of equal duration, spanning whole hours
     */
    void processValues(ArrayList list) {
        if (list == null || list.size() == 0) {
            return;
        }

        // The first and last entries are taken as the ends of the span, so the list is expected in
        // time order.
        long firstTimestamp = ((TrackValue) list.get(0)).timestamp;
        long lastTimestamp = ((TrackValue) list.get(list.size() - 1)).timestamp;

        Calendar calendar = Calendar.getInstance();
        calendar.setTimeInMillis(firstTimestamp);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        // The start rounds down to the hour, and the end adds an hour to the last timestamp and
        // rounds down, so 23:20 to 05:40 gives 23:00 to 06:00.
        startTime = calendar.getTimeInMillis();

        calendar.setTimeInMillis(lastTimestamp);
        calendar.add(Calendar.HOUR_OF_DAY, 1);
        calendar.clear(Calendar.MINUTE);
        calendar.clear(Calendar.SECOND);
        calendar.clear(Calendar.MILLISECOND);
        endTime = calendar.getTimeInMillis();

        // For 23:00 to 06:00, the 7 hours are capped to 6 segments of 70 minutes, giving 90 bins
        // of 280,000 ms each.
        segmentCount = Math.min((int) ((endTime - startTime) / 3600000L), 6);
        segmentDuration = (endTime - startTime) / segmentCount;
        bucketCount = segmentCount * 15;
        bucketDuration = (endTime - startTime) / bucketCount;

        ArrayList buckets = new ArrayList<>(bucketCount);
        for (int i = 0; i < bucketCount; i++) {
            // Each bin is stamped with the end of its interval, (i + 1) × bucketDuration after
            // startTime.
            buckets.add(new HistogramBin(startTime + (i + 1) * bucketDuration));
        }

        double sum = 0.0;
        for (TrackValue value : (ArrayList<TrackValue>) list) {
            // Timestamps before startTime clamp to bin 0, and any past the last bin clamp to
            // bucketCount - 1.
            int index = Math.max(0,
                    Math.min((int) ((value.timestamp - startTime) / bucketDuration), bucketCount - 1));
            HistogramBin.addValue((HistogramBin) buckets.get(index), value.value);
            sum += value.value;
        }

        double average = sum / list.size();
        LogUtil.d("average value = " + average);

        // Buckets without values inside the tracked range get a random value below the average
        Random random = new Random(System.currentTimeMillis());
        for (HistogramBin bin : (ArrayList<HistogramBin>) buckets) {
            // Only bins stamped between the first and last timestamp get a value here; bins with
            // data use their own average, and bins outside that range are left as constructed.
            if (bin.startTime >= firstTimestamp && bin.startTime <= lastTimestamp) {
                if (bin.hasData()) {
                    HistogramBin.computeAverage(bin);
                    LogUtil.d("[average] value = " + bin.averageValue);
                    continue;
                }
                bin.averageValue = (float) (random.nextFloat() * average);
                LogUtil.d("[random] value = " + bin.averageValue);
            }
        }

        // The bins are sorted by HistogramBin's natural order before being posted back to the
        // view's thread after 50 ms.
        Collections.sort(buckets);
        postDelayed(new HistogramUpdateRunnable(this, buckets), 50L);
    }
}
