/*
 * Sends SDK log messages to Android's Log under one fixed tag; each Class overload prefixes the
 * class's simple name and ": " and then calls the plain-message version of the same level.
 */
package android.ad;

import android.util.Log;

/**
 * 广告SDK的日志输出，统一使用一个TAG
 */
public final class Logger {
	private static final String TAG = "Android.ad";

	private Logger() {
	}

	public static void info(String msg) {
		// String.valueOf turns a null message into the text "null" before it is passed to Log.
		Log.i(TAG, String.valueOf(msg));
	}

	public static void info(Class cls, String msg) {
		info(cls.getSimpleName() + ": " + msg);
	}

	public static void warn(String msg) {
		Log.w(TAG, String.valueOf(msg));
	}

	public static void warn(Class cls, String msg) {
		warn(cls.getSimpleName() + ": " + msg);
	}

	public static void error(String msg) {
		Log.e(TAG, String.valueOf(msg));
	}

	public static void debug(String msg) {
		Log.d(TAG, String.valueOf(msg));
	}

	public static void debug(Class cls, String msg) {
		debug(cls.getSimpleName() + ": " + msg);
	}
}
