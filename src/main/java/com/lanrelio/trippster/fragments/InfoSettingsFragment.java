/*
 * Shows the info settings screen from its XML resource and fills in each preference's summary
 * right after the screen is built.
 */
package com.lanrelio.trippster.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.lanrelio.trippster.R;
import com.lanrelio.trippster.settings.PreferenceSummaries;

public class InfoSettingsFragment extends PreferenceFragment {
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		addPreferencesFromResource(R.xml.settings_info);
		
		// This has to run after addPreferencesFromResource, because the preference screen is empty
		// until then.
		PreferenceSummaries.updateSummaries(getPreferenceScreen(), getActivity());
	}
}
