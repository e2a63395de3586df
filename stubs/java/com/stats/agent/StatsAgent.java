package com.stats.agent;

import android.content.Context;
import android.util.Log;

/**
 * Stand-in for the Umeng analytics agent (the app's obfuscated com.a.a.a is the same class).
 * It sends nothing anywhere: each call the app makes is recorded in the log.
 */
public final class StatsAgent {
	private static final String TAG = "StatsAgent";

	private StatsAgent() {
	}

	public static void onResume(Context context) {
		Log.i(TAG, "onResume " + context.getClass().getName());
	}

	public static void onPause(Context context) {
		Log.i(TAG, "onPause " + context.getClass().getName());
	}

	public static void onError(Context context) {
		Log.i(TAG, "onError " + context.getClass().getName());
	}
}
