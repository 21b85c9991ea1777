// Stand-in for SafeDK's instrumentation Logger: its lines go to the Android log.
package com.safedk.android.utils;

import android.util.Log;

public final class Logger {
	public static void d(String message) {
		Log.d("SafeDK", message);
	}
}
