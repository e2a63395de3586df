/*
 * Detects hard shakes from accelerometer readings and posts an empty message to the alert
 * activity's handler for each, keeping all running state in the activity's fields.
 */
package com.selvatro.abuseself;

import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;

final class ShakeListener implements SensorEventListener {
	final AlertActivity activity;

	ShakeListener(AlertActivity activity) {
		this.activity = activity;
	}

	@Override
	public final void onAccuracyChanged(Sensor source, int accuracy) {
	}

	@Override
	public final void onSensorChanged(SensorEvent event) {
		if (event.sensor.getType() != Sensor.TYPE_ACCELEROMETER) {
			return;
		}
		final float x = event.values[0];
		final float y = event.values[1];
		final float z = event.values[2];
		activity.lastEventTime = System.currentTimeMillis();
		// only sample once more than 200 ms have passed
		if (activity.lastEventTime - activity.lastSampleTime <= 200L) {
			return;
		}
		activity.sampleInterval = (activity.lastEventTime - activity.lastSampleTime);
		
		// All-zero last values mean no earlier sample, so only the start time is set and deltaX
		// keeps its previous value.
		if (activity.lastAccelX == 0.0F
				&& activity.lastAccelY == 0.0F
				&& activity.lastAccelZ == 0.0F) {
			activity.shakeStartTime = System.currentTimeMillis();
		} else {
			// Sum of absolute changes on three axes: a move from (0, 9.8, 0) to (30, -15, 10)
			// gives 30 + 24.8 + 10 = 64.8, above 50, so a message is sent.
			activity.deltaX = Math.abs(x - activity.lastAccelX)
					+ Math.abs(y - activity.lastAccelY) + Math.abs(z - activity.lastAccelZ);
		}
		
		activity.deltaY += activity.deltaX;
		
		if (activity.deltaX > 50.0F) {
			activity.actionHandler.sendEmptyMessage(0);
		}
		activity.lastAccelX = x;
		activity.lastAccelY = y;
		activity.lastAccelZ = z;
		activity.lastSampleTime = activity.lastEventTime;
	}
}
