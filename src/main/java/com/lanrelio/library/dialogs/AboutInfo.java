/*
 * Holds the about box's name and URL, trimmed and never null, plus two static package manager
 * lookups that fall back to false or an empty string if the lookup throws.
 */
package com.lanrelio.library.dialogs;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageInfo;

final class AboutInfo {
	String name , url;
	final AboutDialog dialog;
	
	public AboutInfo(AboutDialog dialog, String name, String url) {
		this.dialog = dialog;
		this.name = this.url = "";
		this.name = name != null ? name.trim() : "";
		this.url = url != null ? url.trim() : "";
	}

	static boolean isDialogThemeLight(Activity parent) {
		boolean isLight = false;
		try {
			final ActivityInfo info = parent.getPackageManager().getActivityInfo(parent.getComponentName(), 0);
			// Only an exact match with DialogTheme_Light counts as light; any other theme,
			// DialogTheme included, gives the dark colors.
			isLight = info != null && info.theme == ThemeIds.DialogTheme_Light;
		}
		catch (Exception e) {}
		return isLight;
	}
	
	static String getAppVersion(Activity parent) {
		String ver = "";
		try {
			final PackageInfo pi = parent.getPackageManager().getPackageInfo(parent.getPackageName(), 0);
			ver = pi != null ? pi.versionName : "";
		}
		catch (Exception e) {}
		return ver;
	}
	
}
