/*
 * A started service that reads the accelerometer while it is alive. It turns readings taken at
 * least 175 ms apart into a movement value. Those values are collected in trackValues. Every time
 * more than 2 seconds have passed since the last merge, their average is broadcast through
 * LocalBroadcastManager with action ACTION_UPDATE_TRACK_VALUE and extra "value". onCreate
 * registers the listener and onDestroy unregisters it. onBind returns null, so the service cannot
 * be bound.
 */
package com.valmenix.relaxtime;

import android.app.Service;
import android.content.Intent;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.IBinder;
import android.support.v4.content.LocalBroadcastManager;

import com.valmenix.relaxtime.util.LogUtil;

import java.util.ArrayList;

public class TrackService extends Service {

	private SensorManager sensorManager;
	ArrayList<TrackValue> trackValues = new ArrayList<TrackValue>();
	/**
	 * Long.MIN_VALUE means no merge window has started yet. The first sample starts the window and
	 * is discarded without a broadcast.
	 */
	long lastMergeTime = Long.MIN_VALUE;

	@Override
	public IBinder onBind(Intent intent) {

		return null;
	}

	@Override
	public void onCreate() {
		super.onCreate();

		sensorManager = (SensorManager) getSystemService(SENSOR_SERVICE);
		Sensor accelSensor = sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER);
		sensorManager.registerListener(accelListener, accelSensor, SensorManager.SENSOR_DELAY_NORMAL);
	}

	@Override
	public void onDestroy() {
		sensorManager.unregisterListener(accelListener);
		super.onDestroy();
	}

	private class AccelListener implements SensorEventListener {
		private boolean initialized = false;
		private long windowStart;
		private float lastX, lastY, lastZ;
		private float x, y, z;
		private long now;
		private long elapsed;

		@Override
		public void onAccuracyChanged(Sensor sensor, int accuracy) {

		}

		@Override
		public void onSensorChanged(SensorEvent event) {
			// The first event only sets the reference values. Its elapsed time is 0, so it
			// produces no sample.
			if (!initialized) {
				windowStart = System.currentTimeMillis();
				lastX = event.values[0];
				lastY = event.values[1];
				lastZ = event.values[2];
				initialized = true;
			}
			now = System.currentTimeMillis();
			elapsed = now - windowStart;
			if (elapsed >= 175) {
				windowStart = now;
				x = event.values[0];
				y = event.values[1];
				z = event.values[2];
				// The sample is the change in the sum of the three axes per elapsed time, scaled
				// by 10000. For example, a change of 0.35 over 175 ms gives 20. Changes in
				// opposite directions on different axes cancel out.
				int value = (int) (Math.abs(x + y + z - lastX - lastY - lastZ) * 10000f / elapsed);
				lastX = x;
				lastY = y;
				lastZ = z;

				long timestamp = System.currentTimeMillis();

				TrackValue record = new TrackValue(value, timestamp);
				trackValues.add(record);

				//add track value per 175 ms
				boolean shouldMerge = lastMergeTime != Long.MIN_VALUE && timestamp - lastMergeTime > 2000;
				if (shouldMerge) {
					// The list always holds at least the sample just added, so mergeValues cannot
					// return null here.
					TrackValue mergedValue = mergeValues(trackValues, timestamp);

					Intent intent = new Intent("com.valmenix.test.ACTION_UPDATE_TRACK_VALUE");
					intent.putExtra("value", mergedValue);
					LocalBroadcastManager.getInstance(getApplicationContext()).sendBroadcast(intent);
				}

				// The buffer is emptied both when the first window opens and after each broadcast.
				// The next average therefore covers only newer samples.
				if (lastMergeTime == Long.MIN_VALUE || shouldMerge) {
					lastMergeTime = timestamp;
					trackValues.clear();
				}

			}
		}

		/**
		 * Returns the mean of the buffered values stamped with the given time, or null for an
		 * empty list.
		 */
		private TrackValue mergeValues(ArrayList<TrackValue> values, long timestamp) {
			TrackValue mergedValue = null;

			int size = values.size();
			if (size != 0) {
				float valueSum = 0f;
				for (TrackValue value : values) {
					valueSum += value.value;
				}
				LogUtil.v("mergeValues, valueSum = " + valueSum + ", size = " + size + ", valueSum / size = " + (valueSum / size));

				mergedValue = new TrackValue(Math.abs(valueSum / size), timestamp);

				LogUtil.v("merged value = " + mergedValue);
			} else {
				mergedValue = null;
			}

			return mergedValue;
		}
	}
	private SensorEventListener accelListener = new AccelListener();
}
