/*
 * Shows the general settings from an XML resource above a footer, and watches them through a
 * PreferenceWatcher built in onCreate and released in onDestroy.
 */
package com.lanrelio.trippster.settings;

import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.View;
import android.widget.ListView;

import com.lanrelio.trippster.R;

/**
 * General settings preference activity.
 */
public class GeneralSettings extends PreferenceActivity
{
	/** Preference watcher to check for changes. */
	private PreferenceWatcher watcher;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);

		setContentView(R.layout.settings);
		addPreferencesFromResource(R.xml.settings_general);

		ListView listView = getListView();
		View footerView = getLayoutInflater().inflate(R.layout.footer, null);

		// Passing false makes the footer non-selectable, so tapping it does nothing.
		listView.addFooterView(footerView, null, false);

		final PreferenceScreen prefs = getPreferenceScreen();
		watcher = new PreferenceWatcher(prefs);
	}

	@Override
	protected void onDestroy()
	{
		// The result is not used here; release then closes the watcher's trip database.
		watcher.hasChanges();
		watcher.release();
		super.onDestroy();
	}
}
