// Stand-in for the licence server (LVL LicenseChecker): every check is answered "not licensed"; it never calls allow.
package com.google.android.vending.licensing;

import android.content.Context;
import android.util.Log;

public class LicenseChecker {
	public static final int NOT_LICENSED = 0x0231;

	private final String mPackageName;

	public LicenseChecker(Context context, String publicKey, byte[] salt) {
		mPackageName = context.getPackageName();
	}

	/**
	 * Always denies; LVL asks Google Play.
	 */
	public void checkAccess(LicenseCheckerCallback callback) {
		Log.d("Licensing", mPackageName + ": not licensed");
		callback.dontAllow(NOT_LICENSED);
	}
}
