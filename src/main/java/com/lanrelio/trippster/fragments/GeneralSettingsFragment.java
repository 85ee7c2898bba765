/*
 * Shows the general settings screen from the settings_general resource and wraps its preference
 * screen in a PreferenceWatcher for as long as the fragment exists, releasing the watcher in
 * onDestroy.
 */
package com.lanrelio.trippster.fragments;

import android.os.Bundle;
import android.preference.PreferenceFragment;

import com.lanrelio.trippster.R;
import com.lanrelio.trippster.settings.PreferenceWatcher;

public class GeneralSettingsFragment extends PreferenceFragment
{
    private PreferenceWatcher preferenceHelper;

    @Override
    public void onCreate (final Bundle savedInstanceState)
    {
        super.onCreate (savedInstanceState);
        addPreferencesFromResource (R.xml.settings_general);
        preferenceHelper = new PreferenceWatcher (getPreferenceScreen());
    }

    @Override
    public void onDestroy()
    {
        // The watcher is released before the superclass tears down the fragment.
        preferenceHelper.release();
        super.onDestroy();
    }
}
