/*
 * A static pass-through to Context.getExternalCacheDir, which gives null when shared storage is
 * unavailable.
 */
package uk.co.zalnovik.fireballUI;

import android.content.Context;

import java.io.File;

public class StorageAPIWrapper
{
	public static File getExternalCacheDir(Context context)
	{
		return context.getExternalCacheDir();
	}
}
