/*
 * Robolectric tests drive Main through its buttons, options menu, help list and dialogs, and check
 * which activity each action starts by reading started intents one at a time from the activity
 * shadow. Each test creates Main through open, which records the controller in opened so that
 * close can destroy every screen after the test. Preferences written before a launch steer what
 * Main does at startup. The quick trip test also runs an AddressSelect picker and feeds its result
 * back into Main. The promo code test points the coupon server setting at a local CouponServer and
 * stops it in a finally block.
 */
package com.lanrelio.trippster;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.database.Cursor;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.SearchRecentSuggestions;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;

import com.lanrelio.trippster.data.Place;
import com.lanrelio.trippster.data.TripRepository;
import com.lanrelio.trippster.settings.Settings;

import coupon.CouponServer;

import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.fakes.RoboMenu;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class MainTest {

	/**
	 * The Robolectric application context, used for preferences, resources, the package manager
	 * and the content resolver.
	 */
	private final Context context = RuntimeEnvironment.getApplication();
	/**
	 * Every controller created by open, in creation order; close destroys each one after every
	 * test so screens from one test do not outlive it.
	 */
	private final List<ActivityController<Main>> opened = new ArrayList<ActivityController<Main>>();

	/** Starts the app as the launcher does. */
	private Main launch() {
		// The intent comes from the package manager's launch entry for this package, so the test
		// reaches Main as the launcher would rather than by naming the class.
		return open(context.getPackageManager().getLaunchIntentForPackage(context.getPackageName()));
	}

	private Main open(Intent intent) {
		// setup takes the screen through create, start, post-create, resume and visible, so it is
		// fully shown before the test touches it.
		opened.add(Robolectric.buildActivity(Main.class, intent).setup());
		// Idling the main looper runs the tasks posted during startup, so their effects are
		// visible to the caller's assertions.
		shadowOf(Looper.getMainLooper()).idle();
		return opened.get(opened.size() - 1).get();
	}

	/** Destroying Main releases its trip store, which closes the database for the next test. */
	@After
	public void close() {
		for (ActivityController<Main> controller : opened) {
			controller.destroy();
		}
	}

	/**
	 * Takes the next intent the activity started and returns its target class name, or null when
	 * none is queued; each call consumes one intent, so a second call sees the following start.
	 */
	private static String started(Main main) {
		Intent intent = shadowOf(main).getNextStartedActivity();
		return intent == null ? null : intent.getComponent().getClassName();
	}

	/**
	 * Opens Help, clicks the list row at index item and returns the newest dialog, which is the
	 * one that row opened if it opened any.
	 */
	private static AlertDialog help(Main main, int item) {
		shadowOf(main).clickMenuItem(R.string.menu_help);
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(item);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** The launcher opens Main: its buttons, banner and menu; the buttons and menu items open their screens. */
	@Test
	public void launcherOpensMain() {
		Main main = launch();
		// The labels are compared with English texts, so these checks rely on the default
		// resources.
		assertEquals("Address book", ((Button) main.findViewById(R.id.button_book)).getText().toString());
		assertEquals("Trip catalog", ((Button) main.findViewById(R.id.button_catalog)).getText().toString());
		assertEquals("Quick trip", ((Button) main.findViewById(R.id.button_quick)).getText().toString());
		assertEquals(View.VISIBLE, main.findViewById(R.id.adview).getVisibility());
		// A RoboMenu filled by onCreateOptionsMenu lets the test count and read the items without
		// showing a real menu.
		RoboMenu menu = new RoboMenu(main);
		main.onCreateOptionsMenu(menu);
		assertEquals(3, menu.size());
		assertEquals("Search", menu.getItem(0).getTitle().toString());
		assertEquals("Settings", menu.getItem(1).getTitle().toString());
		assertEquals("Help", menu.getItem(2).getTitle().toString());
		// With no startup preference written, a launch starts no other screen.
		assertNull(started(main));

		main.findViewById(R.id.button_book).performClick();
		assertEquals(AddressBook.class.getName(), started(main));
		// The menu items are found by ids equal to their title string resources, because
		// clickMenuItem is given R.string values.
		shadowOf(main).clickMenuItem(R.string.menu_settings);
		assertEquals(Settings.class.getName(), started(main));
	}

	/** The startup setting opens its screen on a fresh launch, not when coming back home. */
	@Test
	public void startupSettingOpensItsScreenOnce() {
		// commit writes synchronously, so the launch right after reads the new value; the value is
		// a string, and "1" selects the address book.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("setting_startup", "1").commit();
		assertEquals(AddressBook.class.getName(), started(launch()));

		// Reopening Main with FLAG_ACTIVITY_CLEAR_TOP, as when coming back home, starts nothing
		// even though the setting still names the address book.
		assertNull(started(open(new Intent(context, Main.class).addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP))));

		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("setting_startup", "3").commit();
		// Value "3" opens the address picker.
		assertEquals(AddressSelect.class.getName(), started(launch()));

		// The catalog is locked, so it opens its purchase offer instead.
		PreferenceManager.getDefaultSharedPreferences(context).edit().putString("setting_startup", "2").commit();
		Main main = launch();
		assertNull(started(main));
		assertEquals(context.getString(R.string.dialog_bundle_catalog),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	/** The quick trip is asked for and stored, then offered; a long press navigates at once. */
	@Test
	public void quickTripIsChosenThenOffered() {
		Main main = launch();
		Place home = new Place(-1, "Home");
		home.setAddressStreet("1 Main St");
		home.setAddressCity("Springfield");
		// The id returned here is what the quick trip, the map intent and the edit intent must all
		// carry below.
		long id = main.dataStore.insertEntry(home);

		// None set: the button opens the picker, and the picked entry becomes the quick trip.
		main.findViewById(R.id.button_quick).performClick();
		// The request is kept so the picker's result can be delivered against the same intent.
		Intent request = shadowOf(main).getNextStartedActivity();
		ActivityController<AddressSelect> picker = Robolectric.buildActivity(AddressSelect.class, request).setup();
		AddressSelect select = picker.get();
		ListScreens.await(() -> select.getListView().getAdapter() != null);
		// The rows are read only after the adapter is set; populateItems lays them out so
		// getChildAt(0) is the row of the single entry.
		shadowOf(select.getListView()).populateItems();
		select.getListView().getChildAt(0).findViewById(R.id.layout_row).performClick();
		// receiveResult hands the picker's result code and data back to Main as onActivityResult
		// would, which is how the picked entry becomes the quick trip.
		shadowOf(main).receiveResult(request, shadowOf(select).getResultCode(), shadowOf(select).getResultIntent());
		// The picker is not in opened, so it is destroyed here rather than by close.
		picker.destroy();
		assertEquals(id, TripRepository.findQuickTripEntryId());

		// With a quick trip stored, the button shows a dialog titled with the entry name instead
		// of opening the picker.
		main.findViewById(R.id.button_quick).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("Home", shadowOf(dialog).getTitle().toString());
		assertEquals("Navigate", dialog.getListView().getAdapter().getItem(0).toString());
		// Row 1 opens the map with the entry id as addrbook_id; row 2 below opens the editor with
		// it as _id.
		shadowOf(dialog).clickOnItem(1);
		Intent map = shadowOf(main).getNextStartedActivity();
		assertEquals(MapDisplay.class.getName(), map.getComponent().getClassName());
		assertEquals(id, map.getLongExtra("addrbook_id", -1));
		main.findViewById(R.id.button_quick).performClick();
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(2);
		Intent edit = shadowOf(main).getNextStartedActivity();
		assertEquals(AddressEdit.class.getName(), edit.getComponent().getClassName());
		assertEquals(id, edit.getLongExtra("_id", -1));

		// Without Google Maps the long press warns; with it, it starts the navigation.
		main.findViewById(R.id.button_quick).performLongClick();
		assertEquals(context.getString(R.string.warning_missing_maps),
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
		// A minimal PackageInfo for the maps package is installed so the package manager reports
		// that package as present.
		PackageInfo maps = new PackageInfo();
		maps.packageName = "com.google.android.apps.maps";
		maps.versionCode = 9000;
		maps.applicationInfo = new ApplicationInfo();
		maps.applicationInfo.packageName = maps.packageName;
		shadowOf(context.getPackageManager()).installPackage(maps);
		main.findViewById(R.id.button_quick).performLongClick();
		Intent navigate = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, navigate.getAction());
		// The data string is passed as the failure message so a failing run shows the whole URI;
		// the query must include the stored city.
		assertTrue(navigate.getDataString(), navigate.getDataString().startsWith("google.navigation:q="));
		assertTrue(navigate.getDataString(), navigate.getDataString().contains("Springfield"));
	}

	/** The help list opens the FAQ and release notes, the market page, a mail, and clears the searches. */
	@Test
	public void helpEntriesOpenTheirTargets() {
		Main main = launch();
		// Help rows by index, as the assertions show: 0 FAQ, 3 release notes, 1 market page, 2
		// support mail, 4 clear searches, 5 promo code, 6 ad removal purchase.
		help(main, 0);
		Intent faq = shadowOf(main).getNextStartedActivity();
		assertEquals(WebSupport.class.getName(), faq.getComponent().getClassName());
		assertEquals(context.getString(R.string.url_faq), faq.getStringExtra("url"));
		assertEquals(context.getResources().getStringArray(R.array.select_help)[0], faq.getStringExtra("title"));
		help(main, 3);
		assertEquals(context.getString(R.string.url_notes), shadowOf(main).getNextStartedActivity().getStringExtra("url"));
		help(main, 1);
		assertEquals("market://details?id=com.lanrelio.trippster", shadowOf(main).getNextStartedActivity().getDataString());
		help(main, 2);
		Intent mail = shadowOf(main).getNextStartedActivity();
		assertEquals(Intent.ACTION_SENDTO, mail.getAction());
		// The data string is decoded before comparing, so a percent-encoded support address still
		// matches.
		assertEquals("mailto:" + context.getString(R.string.email_support), Uri.decode(mail.getDataString()));

		String authority = "com.lanrelio.trippster.SearchHistoryProvider";
		// A query is saved first so that a count of zero after clearing shows the history was
		// really emptied.
		new SearchRecentSuggestions(main, authority, SearchHistoryProvider.DATABASE_MODE_QUERIES).saveRecentQuery("Springfield", null);
		Uri suggestions = Uri.parse("content://" + authority + "/suggestions");
		// saveRecentQuery writes on a worker thread, so the test waits until the provider reports
		// the one row.
		ListScreens.await(() -> count(suggestions) == 1);
		// Row 4 asks for confirmation; its positive button clears the history and shows a success
		// toast.
		click(help(main, 4), DialogInterface.BUTTON_POSITIVE);
		assertEquals(context.getString(R.string.dialog_clear_searches_success), ShadowToast.getTextOfLatestToast());
		assertEquals(0, count(suggestions));
	}

	/** Purchases are offered and started; the store answers "not purchased" and nothing unlocks. */
	@Test
	public void purchasesAreNotMade() {
		Main main = launch();
		// Restoring the purchases at start finds no store.
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast()
				.startsWith(context.getString(R.string.error_billing_setup_failed, "")));

		// Pressing the locked catalog button shows the bundle offer dialog and starts no screen.
		main.findViewById(R.id.button_catalog).performClick();
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(context.getString(R.string.dialog_bundle_catalog), shadowOf(offer).getMessage().toString());
		// The negative button of the offer is the one that tries a purchase; with billing not set
		// up it reports that and nothing unlocks.
		click(offer, DialogInterface.BUTTON_NEGATIVE);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("not set up"));
		assertNull(started(main));
		assertFalse(TripRepository.isUnlocked(ProductType.CATALOG));

		// Help row 6 offers ad removal; its positive button tries that purchase.
		click(help(main, 6), DialogInterface.BUTTON_POSITIVE);
		assertTrue(ShadowToast.getTextOfLatestToast(), ShadowToast.getTextOfLatestToast().contains("not set up"));
		assertFalse(TripRepository.isUnlocked(ProductType.NO_ADS));
	}

	/** The code dialog opens the keyboard and posts the code; the stand-in server refuses it, so the app shows its invalid-code error. */
	@Test
	public void promoCodeIsRefusedByTheServer() throws Exception {
		CouponServer server = new CouponServer();
		try {
			// The server's address is stored as the coupon server setting before launch, so Main
			// posts the code there.
			PreferenceManager.getDefaultSharedPreferences(context).edit().putString("setting_coupon_server", server.getAddress()).commit();
			Main main = launch();
			InputMethodManager imm = (InputMethodManager) main.getSystemService(Context.INPUT_METHOD_SERVICE);
			AlertDialog entry = help(main, 5);
			// Runs tasks due within 10 ms, after which the soft keyboard must be shown for the
			// code field.
			shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
			assertTrue(shadowOf(imm).isSoftInputVisible());
			main.codeEntry.setText("TRIP42");
			// The count of shown dialogs before submitting, so the two dialogs the submission adds
			// are found at indexes shown and shown + 1.
			int shown = ShadowDialog.getShownDialogs().size();
			click(entry, DialogInterface.BUTTON_POSITIVE);
			// Submitting hides the keyboard and sets codeEntry to null.
			assertFalse(shadowOf(imm).isSoftInputVisible());
			assertNull(main.codeEntry);

			// A progress dialog while the code is sent, then the server's refusal.
			ListScreens.await(() -> ShadowDialog.getShownDialogs().size() == shown + 2);
			ProgressDialog progress = (ProgressDialog) ShadowDialog.getShownDialogs().get(shown);
			AlertDialog error = (AlertDialog) ShadowDialog.getShownDialogs().get(shown + 1);
			// The progress dialog has been dismissed by the time the error dialog appears.
			assertFalse(progress.isShowing());
			assertEquals(context.getString(R.string.dialog_title_error), shadowOf(error).getTitle().toString());
			assertEquals(context.getString(R.string.error_code_invalid), shadowOf(error).getMessage().toString());
			// A refused code unlocks none of the three products.
			for (ProductType product : new ProductType[] { ProductType.BUNDLE, ProductType.CATALOG, ProductType.NO_ADS }) {
				assertFalse(product.name(), TripRepository.isUnlocked(product));
			}
		} finally {
			server.stop();
		}
	}

	/** Presses a dialog button; the dialog hands the press to its listener through the main looper. */
	private static void click(AlertDialog dialog, int which) {
		dialog.getButton(which).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Counts the rows the provider returns for uri; the cursor is closed in finally even if
	 * getCount throws.
	 */
	private int count(Uri uri) {
		Cursor cursor = context.getContentResolver().query(uri, null, null, null, null);
		try {
			return cursor.getCount();
		} finally {
			cursor.close();
		}
	}
}
