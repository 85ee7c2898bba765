package util;

import android.content.Context;
import android.os.Build;
import android.provider.Settings;
import android.telephony.TelephonyManager;

/**
 * Provides device and OS identification functions.
 */
public final class DeviceInfo {
	
	/**
	 * Get a string describing the user's OS.
	 * 
	 * @return OS name and version
	 */
	public static String getOsVersion() {
		// Gives, for example, "Android 4.0.4 (build-id)".
		return String.format("%s (%s)", //
		"Android " + Build.VERSION.RELEASE, Build.DISPLAY);
	}
	
	/**
	 * Get the unique Android ID of the current device.
	 * 
	 * @param c context
	 * @return Android ID; or {@code null} if not available
	 */
	public static String getAndroidId(final Context c) {
		// The value comes from secure settings, so it may be null.
		return Settings.Secure.getString(c.getContentResolver(),
		        Settings.Secure.ANDROID_ID);
	}
	
	/**
	 * Get a string describing the current device.
	 * 
	 * @param c context
	 * @return device manufacturer, model and network operator name
	 */
	public static String getDeviceName(final Context c) {
		// The operator name comes from the telephony service; on devices without a network
		// operator it may be an empty string.
		return String.format("%s (%s)", //
		String.format("%s %s", Build.MANUFACTURER, Build.MODEL),
		        ((TelephonyManager) c
		                .getSystemService(Context.TELEPHONY_SERVICE))
		                .getNetworkOperatorName());
	}
	
}
