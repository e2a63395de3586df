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
		activity.currentTime = System.currentTimeMillis();
		// only sample once more than 200 ms have passed
		if (activity.currentTime - activity.lastTime <= 200L) {
			return;
		}
		activity.elapsedTime = (activity.currentTime - activity.lastTime);
		
		if (activity.lastX == 0.0F
				&& activity.lastY == 0.0F
				&& activity.lastZ == 0.0F) {
			activity.shakeStartTime = System.currentTimeMillis();
		} else {
			activity.shakeDelta = Math.abs(x - activity.lastX)
					+ Math.abs(y - activity.lastY) + Math.abs(z - activity.lastZ);
		}
		
		activity.totalShake += activity.shakeDelta;
		
		if (activity.shakeDelta > 50.0F) {
			activity.handler.sendEmptyMessage(0);
		}
		activity.lastX = x;
		activity.lastY = y;
		activity.lastZ = z;
		activity.lastTime = activity.currentTime;
	}
}
