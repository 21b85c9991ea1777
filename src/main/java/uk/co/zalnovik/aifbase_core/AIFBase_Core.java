/*
 * Reports whether a package is installed by asking the package manager for its info; a not-found
 * error means false.
 */
package uk.co.zalnovik.aifbase_core;

import android.content.Context;
import android.content.pm.PackageManager;

public final class AIFBase_Core {
	public static boolean packageIsInstalled(String packageName, Context context) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}
}
