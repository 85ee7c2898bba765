/*
 * Opens the Settings activity under Robolectric and checks its preference pages. The first test
 * covers the startup choices offered before and after a catalog purchase, the summary that follows
 * a change of startup choice, and the app, system, device and backup info. The second test covers
 * the header list on a large landscape screen, which swaps the page shown beside it. Every
 * activity that open() builds is kept in opened and destroyed after the test. The catalog purchase
 * state is then reset to NONE through a short-lived repository.
 */
package com.lanrelio.trippster.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.ListPreference;
import android.preference.PreferenceFragment;
import android.preference.PreferenceScreen;

import com.lanrelio.trippster.ProductType;
import com.lanrelio.trippster.PurchaseState;
import com.lanrelio.trippster.R;
import com.lanrelio.trippster.data.TripRepository;
import com.lanrelio.trippster.fragments.GeneralSettingsFragment;
import com.lanrelio.trippster.fragments.InfoSettingsFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

import util.DeviceInfo;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Holds the controllers of every activity the running test opened, so lock() can destroy them
	 * all.
	 */
	private final List<ActivityController<Settings>> opened = new ArrayList<ActivityController<Settings>>();

	private Settings open(Intent intent) {
		opened.add(Robolectric.buildActivity(Settings.class, intent).setup());
		// Returns the activity just set up, which belongs to the controller added last.
		return opened.get(opened.size() - 1).get();
	}

	@After
	public void lock() {
		for (ActivityController<Settings> controller : opened) {
			controller.destroy();
		}
		// The static purchase call sits between constructing a repository and releasing it, the
		// same pattern the test uses to store a purchase.
		new TripRepository(context);
		TripRepository.setPurchaseState(ProductType.CATALOG, PurchaseState.NONE);
		TripRepository.release();
	}

	private static List<CharSequence> startupChoices(PreferenceScreen screen) {
		// Returns the labels shown in the startup list, not its stored values.
		return Arrays.asList(((ListPreference) screen.findPreference("setting_startup")).getEntries());
	}

	@Test
	public void settingsOfferTheCatalogStartOnlyOnceUnlockedAndShowTheInfo() {
		Settings settings = open(new Intent(context, Settings.class));
		PreferenceScreen screen = settings.getPreferenceScreen();

		assertEquals("Trippster Settings", settings.getTitle().toString());
		assertNotNull(screen.findPreference("setting_auto_navigate"));
		assertNotNull(screen.findPreference("setting_navigate_home"));
		List<CharSequence> choices = startupChoices(screen);
		// Before any catalog purchase three choices are offered, and none of them is the catalog
		// start.
		assertEquals(3, choices.size());
		assertTrue(!choices.contains(context.getString(R.string.setting_startup_catalog)));

		ListPreference startup = (ListPreference) screen.findPreference("setting_startup");
		// Calls the change listener directly, as if "3" had been picked, and the summary becomes
		// the quick-trip label.
		startup.getOnPreferenceChangeListener().onPreferenceChange(startup, "3");
		assertEquals(context.getString(R.string.setting_startup_quicktrip), startup.getSummary());

		// Shows the app name, the version name and, in parentheses, the version code.
		assertEquals("Trippster 1.0 (1)", screen.findPreference("setting_app").getSummary());
		assertEquals(DeviceInfo.getOsVersion(), screen.findPreference("setting_system").getSummary());
		assertEquals(DeviceInfo.getDeviceName(context), screen.findPreference("setting_device").getSummary());
		// No backup has run in this test, so the summary reads "none".
		assertEquals("none", screen.findPreference("setting_backup").getSummary());

		new TripRepository(context);
		// Stores a catalog purchase; only a Settings activity opened after this is checked for the
		// extra choice.
		TripRepository.setPurchaseState(ProductType.CATALOG, PurchaseState.PURCHASED);
		TripRepository.release();
		settings = open(new Intent(context, Settings.class));
		// With the catalog unlocked, one more choice is offered, four in all.
		assertEquals(4, startupChoices(settings.getPreferenceScreen()).size());
	}

	@Test
	@Config(qualifiers = "xlarge-land")
	public void largeScreenHeadersOpenTheirPages() {
		Settings settings = open(new Intent(context, Settings.class));
		PreferenceFragment page = (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
		assertTrue(page instanceof GeneralSettingsFragment);
		assertEquals(3, startupChoices(page.getPreferenceScreen()).size());

		// Clicks the second header, at position 1.
		settings.getListView().performItemClick(null, 1, 1);
		// Runs the pending fragment change on the main looper, so the Info page replaces General.
		shadowOf(Looper.getMainLooper()).idle();
		page = (PreferenceFragment) settings.getFragmentManager().getFragments().get(0);
		assertTrue(page instanceof InfoSettingsFragment);
		// The Info page shows the OS version, the same as on the single-pane screen.
		assertEquals(DeviceInfo.getOsVersion(), page.findPreference("setting_system").getSummary());
	}
}
