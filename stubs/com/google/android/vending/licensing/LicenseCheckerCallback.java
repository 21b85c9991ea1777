// Stand-in for the licence library's answer interface (LVL LicenseCheckerCallback).
package com.google.android.vending.licensing;

/**
 * No applicationError, unlike LVL.
 */
public interface LicenseCheckerCallback {
	void allow(int reason);

	void dontAllow(int reason);
}
