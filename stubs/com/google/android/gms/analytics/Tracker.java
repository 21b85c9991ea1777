// Stand-in for the analytics service's Tracker: the events of a sampled-in client go to the Android log.
package com.google.android.gms.analytics;

import android.util.Log;

public class Tracker {
	private final String mTrackingId;
	private final String mAppName;
	private final boolean mSampledIn;

	public Tracker(String trackingId, String appName, double sampleRatePercent) {
		mTrackingId = trackingId;
		mAppName = appName;
		mSampledIn = Math.random() * 100 < sampleRatePercent;
	}

	public void send(String category, String action, String label, long value) {
		if (mSampledIn) Log.d("Analytics", mTrackingId + " " + mAppName + ": " + category + "/" + action + "/" + label + "/" + value);
	}
}
