package com.lanrelio.trippster.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.Preference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;

import util.DeviceInfo;
import util.PackageUtils;

/**
 * Preference summary helper methods.
 */
public final class PreferenceSummaries
{
	/**
	 * Update the summary text on the app, system, device and backup items.
	 *
	 * @param   preferenceScreen   Preference screen in which to search
	 * @param   context            Context to access the package manager
	 */
	public static void updateSummaries(final PreferenceScreen preferenceScreen,
		final Context context)
	{
		// Each preference is optional. Screens that lack a key simply skip that summary.
		final Preference appPref = preferenceScreen.findPreference("setting_app");
		final Preference systemPref = preferenceScreen.findPreference("setting_system");
		final Preference devicePref = preferenceScreen.findPreference("setting_device");
		final Preference backupPref = preferenceScreen.findPreference("setting_backup");

		if (appPref != null)
		{
			// The true flag is passed to PackageUtils as given.
			final String appInfo = PackageUtils.getAppNameAndVersion(context, true);
			appPref.setSummary(appInfo);
		}

		if (systemPref != null)
		{
			final String osVersion = DeviceInfo.getOsVersion();
			systemPref.setSummary(osVersion);
		}

		if (devicePref != null)
		{
			final String deviceName = DeviceInfo.getDeviceName(context);
			devicePref.setSummary(deviceName);
		}

		if (backupPref != null)
		{
			SharedPreferences prefs = PreferenceManager
				.getDefaultSharedPreferences(context);

			// The stored backup value is shown directly; "none" is shown when nothing is stored.
			final String backup = prefs.getString("setting_backup", "none");
			backupPref.setSummary(backup);
		}
	}
}
