package com.lanrelio.trippster.settings;

import android.content.Context;
import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.Preference;
import android.preference.PreferenceScreen;

import com.lanrelio.trippster.R;
import com.lanrelio.trippster.ProductType;
import com.lanrelio.trippster.data.TripRepository;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Used to check for changes to shared preferences.
 */
public final class PreferenceWatcher implements Preference.OnPreferenceChangeListener
{
	/**
	 * Set to true if auto-navigation is enabled.
	 */
	private boolean initialAutoNavigate;

	/**
	 * Set to true if navigating home is enabled.
	 */
	private boolean initialNavigateHome;

	/**
	 * Initial startup screen value.
	 */
	private final String initialStartup;

	/**
	 * Starting screen list preference.
	 */
	private final ListPreference startupPref;

	/**
	 * Auto-navigate checkbox preference object.
	 */
	private final CheckBoxPreference autoNavigatePref;

	/**
	 * Navigate-home checkbox preference object.
	 */
	private final CheckBoxPreference navigateHomePref;

	/** Trip database. */
	private final TripRepository database;

	/**
	 * Constructor saves the initial state.
	 *
	 * @param   preferenceScreen   PreferenceScreen with settings
	 */
	public PreferenceWatcher(final PreferenceScreen preferenceScreen)
	{
		// The casts below need each key to be present in the screen and of the expected type. A
		// missing key leaves a null preference, which fails later when it is used.
		final Context context = preferenceScreen.getContext();

		// Get the preferences that we need to check
		autoNavigatePref = (CheckBoxPreference)
			preferenceScreen.findPreference("setting_auto_navigate");

		navigateHomePref = (CheckBoxPreference)
			preferenceScreen.findPreference("setting_navigate_home");

		startupPref = (ListPreference)
			preferenceScreen.findPreference("setting_startup");

		database = new TripRepository(context);

		// Don't allow picking a screen that hasn't been unlocked
		if (!TripRepository.isUnlocked(ProductType.CATALOG))
		{
			// Can't remove individual entries from the arrays, so load them
			// into ArrayLists and use those instead
			final List<CharSequence> entries = new ArrayList<CharSequence>();
			final List<CharSequence> entryValues = new ArrayList<CharSequence>();

			// Copied into lists because the arrays from getEntries and getEntryValues are edited
			// by removing an element.
			entries.addAll(Arrays.asList(startupPref.getEntries()));
			entryValues.addAll(Arrays.asList(startupPref.getEntryValues()));

			final int index = entries.indexOf(
				context.getString(R.string.setting_startup_catalog));

			// The same index is removed from both lists so that entries and values stay paired. If
			// the catalog label is not found, the index is -1 and remove throws.
			entries.remove(index);
			entryValues.remove(index);

			// Now put the new arrays back in the settings
			startupPref.setEntries(entries.toArray(new CharSequence[entries.size()]));
			startupPref.setEntryValues(entryValues.toArray(
				new CharSequence[entryValues.size()]));
		}

		// Keep the summary in sync with the selected value
		startupPref.setOnPreferenceChangeListener(this);

		// Get the initial settings
		initialAutoNavigate = autoNavigatePref.isChecked();
		// These starting values are what hasChanges compares the current state against.
		initialNavigateHome = navigateHomePref.isChecked();
		initialStartup = startupPref.getValue();

		// Shows the current choice as the summary. onPreferenceChange keeps it updated afterwards.
		startupPref.setSummary(startupPref.getEntry());
	}

	@Override
	public boolean onPreferenceChange(final Preference preference, final Object newValue)
	{
		if (preference.getKey().equals("setting_startup"))
		{
			// findIndexOfValue returns -1 for an unknown value, so the bounds check below skips
			// the summary update.
			final int index = startupPref.findIndexOfValue(newValue.toString());
			final CharSequence[] summaries = startupPref.getEntries();

			if (index >= 0 && index < summaries.length)
			{
				final CharSequence summary = summaries[index];
				startupPref.setSummary(summary);
			}
		}

		// Returning true always accepts the new value.
		return true;
	}

	/**
	 * Returns true if any of the watched settings has changed.
	 *
	 * @return  True if the settings have changed
	 */
	public boolean hasChanges()
	{
		return initialAutoNavigate != autoNavigatePref.isChecked()
			|| initialNavigateHome != navigateHomePref.isChecked()
			|| !startupPref.getValue().equals(initialStartup);
	}

	/**
	 * Releases the trip database opened by the constructor.
	 */
	public void release()
	{
		database.release();
	}
}
