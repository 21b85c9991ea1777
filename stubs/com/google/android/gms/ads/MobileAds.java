// Stand-in for the ad network SDK: requests go to the Android log, a banner is a plain placeholder view, no interstitial ever fills.
package com.google.android.gms.ads;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import java.util.Arrays;

public final class MobileAds {
	private static final String TAG = "Ads";

	public static void initialize(Context context, String mediationAppId) {
		Log.d(TAG, "initialize " + mediationAppId);
	}

	public static View loadBanner(Context context, boolean large, Runnable onLoaded, String... adUnitIds) {
		Log.d(TAG, "banner " + Arrays.toString(adUnitIds));
		View banner = new View(context);
		banner.setBackgroundColor(Color.DKGRAY);
		banner.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
				(int) ((large ? 90 : 50) * context.getResources().getDisplayMetrics().density)));
		banner.post(onLoaded);
		return banner;
	}

	public static void loadInterstitial(Context context, Runnable onLoaded, String... adUnitIds) {
		Log.d(TAG, "interstitial " + Arrays.toString(adUnitIds) + ": no fill");
	}

	public static void showInterstitial(Activity activity) {
	}
}
