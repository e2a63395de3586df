/*
 * Holds one static wake lock that turns the screen on when acquired. acquire does nothing while a
 * lock is held, and release drops the lock and clears the field so a later acquire creates a new
 * one.
 */
package com.selvatro.abuseself;

import android.content.Context;
import android.os.PowerManager;

/**
 * 闹钟响起时点亮屏幕
 */
final class ScreenHelper {
	private static PowerManager.WakeLock wakeLock;

	private ScreenHelper() {
	}

	static void acquire(Context context) {
		if (wakeLock == null) {
			PowerManager pm = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
			wakeLock = pm.newWakeLock(PowerManager.FULL_WAKE_LOCK | PowerManager.ACQUIRE_CAUSES_WAKEUP
					| PowerManager.ON_AFTER_RELEASE, "abuseself:alarm");
			wakeLock.acquire();
		}
	}

	static void release() {
		if (wakeLock != null) {
			wakeLock.release();
			wakeLock = null;
		}
	}
}
