/*
 * Shows the app settings in one of two forms. On large layouts they appear as headers loaded from
 * XML. Otherwise three preference resources are stacked into one list with a footer, a
 * PreferenceWatcher and filled-in summaries. onCreate and onDestroy test the same large-layout
 * check, so the watcher is released only when it was created.
 */
package com.lanrelio.trippster.settings;

import android.content.res.Configuration;
import android.os.Bundle;
import android.preference.PreferenceActivity;
import android.preference.PreferenceScreen;
import android.view.MenuItem;
import android.view.View;
import android.widget.ListView;

import com.lanrelio.trippster.R;
import com.lanrelio.trippster.ScreenUtils;

import java.util.List;

/**
 * Application settings.
 */
public class Settings extends PreferenceActivity
{
	/** Preference watcher to check for changes. */
	private PreferenceWatcher watcher;

	@Override
	protected void onCreate(final Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		// Joins the current title and the settings label with one space.
		setTitle(String.format("%s %s", getTitle(), getString(R.string.menu_settings)));

		// The large-screen version loads these from XML
		if (!ScreenUtils.isLargeLayout(this))
		{
			setContentView(R.layout.settings);
			addPreferencesFromResource(R.xml.settings_general);
			addPreferencesFromResource(R.xml.settings);
			addPreferencesFromResource(R.xml.settings_info);

			ListView listView = getListView();
			View footerView = getLayoutInflater().inflate(R.layout.footer, null);
			listView.addFooterView(footerView, null, false);

			// The watcher and the summaries look preferences up by key on this screen, so they
			// come after the resources are added.
			final PreferenceScreen prefs = getPreferenceScreen();
			watcher = new PreferenceWatcher(prefs);

			PreferenceSummaries.updateSummaries(prefs, this);
		}

		if (ScreenUtils.hasActionBar(this))
		{
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	protected void onDestroy()
	{
		// The large-screen version loads these from XML
		if (!ScreenUtils.isLargeLayout(this))
		{
			watcher.hasChanges();
			watcher.release();
		}

		super.onDestroy();
	}

	@Override
	public void onBuildHeaders(final List<Header> target)
	{
		// Only load these for large-screen devices
		if (ScreenUtils.isLargeLayout(this))
		{
			loadHeadersFromResource(R.xml.settings_headers, target);
		}
	}

	@Override
	public void onConfigurationChanged(final Configuration newConfig)
	{
		super.onConfigurationChanged(newConfig);

		// invalidateOptionsMenu exists only from API 11 onward, which is why the version check
		// guards it.
		if (ScreenUtils.isHoneycombOrLater())
		{
			invalidateOptionsMenu();
		}
	}

	@Override
	public boolean onOptionsItemSelected(final MenuItem item)
	{
		boolean handled = true;

		switch (item.getItemId())
		{
			// The action bar's up arrow acts like the back key.
			case android.R.id.home:
				onBackPressed();
				break;

			default:
				handled = super.onOptionsItemSelected(item);
		}

		return handled;
	}
}
