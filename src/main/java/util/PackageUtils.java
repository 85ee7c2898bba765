package util;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

/**
 * Provides package identification functions.
 */
public final class PackageUtils {
	
	/**
	 * Get a string describing the app's name and version.
	 * 
	 * @param c context
	 * @param code {@code true} to include version code; {@code false} drop it
	 * @return An application info string
	 */
	public static String getAppNameAndVersion(final Context c,
	        final boolean code) {
		
		// The label is null when the package lookup fails, and String.format then prints "null" in
		// its place.
		PackageInfo pkg = getPackageInfoOrNull(c, c.getPackageName());
		
		// Format is label then version, e.g. "MyApp 1.2 (12)" when the version code is included.
		return String.format("%s %s", //
		        pkg != null ? c.getPackageManager()
		                .getApplicationLabel(pkg.applicationInfo).toString()
		                : null, //
		        getVersionString(c, code));
		
	}
	
	/**
	 * Return a version identification string for the current APK. Optionally
	 * includes version code.
	 * 
	 * @param c context
	 * @param code {@code true} add version code; {@code false} drop it
	 * @return version string
	 */
	public static String getVersionString(final Context c, final boolean code) {
		return PackageUtils.getVersionInfo(c, c.getPackageName(), code);
	}
	
	/**
	 * Get a version string describing the given installed APK.
	 * 
	 * @param c context
	 * @param apk installed package name
	 * @param code {@code true} add version code; {@code false} drop it
	 * @return version string; empty if it cannot be read
	 */
	private static String getVersionInfo(final Context c,
	        final String apk, final boolean code) {
		
		// Stays empty if the lookup or formatting throws.
		String version = "";
		
		try {
			
			PackageInfo pkg = c.getPackageManager().getPackageInfo(apk, 0);
			
			// With code true this yields "versionName (versionCode)", e.g. "1.2 (12)".
			version = code ? String.format("%s (%d)", //
			        pkg.versionName, pkg.versionCode) : pkg.versionName;
			
		} catch (Exception e) {
		}
		
		return version;
		
	}
	
	/**
	 * Get the installed package info record for the given app.
	 * 
	 * @param c context
	 * @param apk name of an APK
	 * @return package information for the APK; or {@code null} if it is not
	 *         present
	 */
	static PackageInfo getPackageInfoOrNull(final Context c, final String apk) {

		// Only NameNotFoundException is caught; any other exception propagates to the caller.
		PackageInfo pkg = null;

		try {
			pkg = c.getPackageManager().getPackageInfo(apk, 0);
		} catch (PackageManager.NameNotFoundException e) {
		}

		return pkg;

	}
	
}
