/*
 * Builds export file paths inside a folder named after the app at the external storage root,
 * creating that folder when absent, and reports whether external storage is mounted so callers can
 * check before exporting.
 */
package com.lanrelio.trippster.data;

import android.content.Context;
import android.os.Environment;

import com.lanrelio.trippster.R;

import java.io.File;

public final class StorageUtils {
	
	public static String getExportPath(Context context, String filename) {
		File exportDir = new File(String.format("%s/%s", Environment.getExternalStorageDirectory().getAbsolutePath(), 
				context.getString(R.string.app_name)));
		if (!exportDir.exists()) {
			exportDir.mkdirs();
		}
		return String.format("%s/%s", exportDir.getAbsolutePath(), filename);
	}

	public static boolean isExternalStorageMounted() {
		return Environment.getExternalStorageState().equals(Environment.MEDIA_MOUNTED);
	}	
	
}
