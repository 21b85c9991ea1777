/*
 * Static helpers that read device facts from the Android platform: the SDK level, the
 * configuration's screen size class and the display's size in pixels.
 */
package uk.co.zalnovik.fireballUI;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Point;
import android.os.Build;
import android.util.DisplayMetrics;

public class HelperAPIs
{
	public static int getAndroidVersion()
	{
		return Build.VERSION.SDK_INT;
	}

	/**
	 * The configuration's screen size class, 1 small to 4 xlarge.
	 */
	public static int getConfigScreenSize(Context context)
	{
		// The mask keeps only the size bits of screenLayout, which packs other layout flags into
		// the same int.
		return context.getResources().getConfiguration().screenLayout & Configuration.SCREENLAYOUT_SIZE_MASK;
	}

	public static Point getScreenSize(Context context)
	{
		DisplayMetrics metrics = context.getResources().getDisplayMetrics();
		return new Point(metrics.widthPixels, metrics.heightPixels);
	}
}
