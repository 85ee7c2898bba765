package com.lanrelio.trippster;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.Configuration;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;

import com.google.android.gms.ads.AdView;
import com.lanrelio.trippster.data.Place;
import com.lanrelio.trippster.data.TripRepository;
import com.lanrelio.trippster.settings.Settings;
import com.lanrelio.trippster.settings.StartupScreen;

/**
 * Home screen with the address book, catalog and quick trip buttons, an ad banner and the help
 * menu. It also restores purchases at start and opens the startup screen of the settings.
 */
public class Main extends Activity {
	
	/**
	 * Released in onDestroy before the superclass call.
	 */
	TripRepository dataStore; // The trip store.
	BillingManager billingHelper; // The billing manager.
	Runnable disableAds; // Removes the ad banner.
	AdView adLayout; // The ad view.
	EditText codeEntry; // The promo code field while its dialog is open.
	
	// (non-Javadoc)
	// @see android.app.Activity#onCreate(android.os.Bundle)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		
		// Create trip store.
		dataStore = new TripRepository(this);
		disableAds = new DisableAdsRunnable(this);
		
		// Find ad view and load ads.
		adLayout = (AdView) findViewById(R.id.adview);
		AdBanner.loadAds(adLayout);
		
		// A long press on the quick trip button navigates at once.
		findViewById(R.id.button_quick).setOnLongClickListener(new QuickTripLongClickListener(this));
		
		// Create billing manager; it restores the purchases.
		billingHelper = new BillingManager(this, new InventoryQueryListener(this));
		
		// Open the startup screen on a fresh launch only, not when returning home.
		if (savedInstanceState == null && Intent.ACTION_MAIN.equals(getIntent().getAction())) {
			// The startup choice is kept as a string preference, so it is parsed to an int here; a
			// value that is not a number makes parseInt throw while onCreate runs.
			String code = PreferenceManager.getDefaultSharedPreferences(this).getString("setting_startup", "0");
			switch (StartupScreen.fromCode(Integer.parseInt(code))) {
				case ADDRBOOK:
					// Posting defers the click until onCreate has returned, so the home screen is
					// set up before the next screen starts; the view argument is null.
					new Handler().post(new BookClickRunnable(this));
					break;
				case CATALOG:
					new Handler().post(new CatalogClickRunnable(this));
					break;
				case QUICKTRIP:
					new Handler().post(new QuickClickRunnable(this));
					break;
				// Any other startup choice stays on the home screen.
				default:
					break;
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onResume()
	 */
	@Override
	protected void onResume() {
		super.onResume();
		
		// Check if ads have been purchased.
		AdBanner.removeAdsIfPurchased(adLayout);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onConfigurationChanged(android.content.res.Configuration)
	 */
	@Override
	public void onConfigurationChanged(Configuration newConfig) {
		super.onConfigurationChanged(newConfig);
		
		// Reload the ads.
		adLayout = AdBanner.reloadAds(adLayout);
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Release trip store.
		dataStore.release();
		super.onDestroy();
	}
	
	// (non-Javadoc)
	// @see android.app.Activity#onActivityResult(int, int, android.content.Intent)
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Request code 1 is the one promptForQuickTrip uses. Other codes, and a cancelled address
		// selection, are ignored.
		if (requestCode == 98115) {
			// The purchase flow's result goes to the billing helper.
			billingHelper.helper.handleActivityResult(requestCode, resultCode, data);
		}
		else if (requestCode == 1 && resultCode == RESULT_OK) {
			// Store the chosen address as the quick trip.
			dataStore.setQuickTripEntry(data.getLongExtra("selected", -1));
		}
	}
	
	// (non-Javadoc)
	// @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// The item ids are their title strings, as in the other menus.
		menu.add(Menu.NONE, R.string.menu_search, Menu.NONE, R.string.menu_search);
		menu.add(Menu.NONE, R.string.menu_settings, Menu.NONE, R.string.menu_settings);
		menu.add(Menu.NONE, R.string.menu_help, Menu.NONE, R.string.menu_help);
		return true;
	}
	
	// (non-Javadoc)
	// @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case R.string.menu_search:
				// Search, settings and help are matched by the string resource ids used as item
				// ids in onCreateOptionsMenu.
				onSearchRequested();
				break;
			case R.string.menu_settings:
				startActivity(new Intent(this, Settings.class));
				break;
			case R.string.menu_help:
				new AlertDialog.Builder(this)
				.setTitle(R.string.menu_help)
				.setItems(R.array.select_help, new MenuClickListener(this)).show();
				break;
			default:
				// Items not added in onCreateOptionsMenu fall back to the default handling.
				result = super.onOptionsItemSelected(item);
				break;
		}
		return result;
	}
	
	/**
	 * Opens the address book.
	 * 
	 * @param view The button, or null.
	 */
	public void onBookClick(View view) {
		startActivity(new Intent(this, AddressBook.class));
	}
	
	/**
	 * Opens the catalog when it is unlocked, otherwise offers its purchase.
	 * 
	 * @param view The button, or null.
	 */
	public void onCatalogClick(View view) {
		if (dataStore.isUnlocked(ProductType.CATALOG)) {
			startActivity(new Intent(this, Catalog.class));
		} else {
			// One listener serves both buttons: the positive button offers the bundle, the
			// negative one the catalog alone.
			BundleChoiceClickListener listener = new BundleChoiceClickListener(this);
			new AlertDialog.Builder(this)
			.setIcon(R.drawable.ic_dialog_market)
			.setTitle(R.string.product_catalog)
			.setMessage(R.string.dialog_bundle_catalog)
			.setPositiveButton(R.string.button_bundle, listener)
			.setNegativeButton(R.string.product_catalog, listener).show();
		}
	}
	
	/**
	 * Asks for the quick trip address when none is set, otherwise offers to navigate to it, show it
	 * on the map or edit it.
	 * 
	 * @param view The button, or null.
	 */
	public void onQuickClick(View view) {
		if (!dataStore.hasQuickTripEntry()) {
			promptForQuickTrip();
		} else {
			Place place = dataStore.getQuickTripEntry();
			// The order is the one QuickTripChoiceClickListener handles.
			String[] items = {getString(R.string.menu_navigate), getString(R.string.menu_show_map), getString(R.string.menu_edit)};
			new AlertDialog.Builder(this)
			.setTitle(place.getTitle())
			.setItems(items, new QuickTripChoiceClickListener(this, place)).show();
		}
	}
	
	/**
	 * Lets the user choose the quick trip address; onActivityResult stores it.
	 */
	void promptForQuickTrip() {
		// Request code 1 ties the result to onActivityResult; "multiple" false asks for a single
		// address.
		startActivityForResult(new Intent(this, AddressSelect.class).putExtra("multiple", false), 1);
	}
	
	/**
	 * Edits the quick trip address.
	 */
	void editSelected() {
		// The edit screen is opened on the stored quick trip row's id.
		startActivity(new Intent(this, AddressEdit.class).putExtra("_id", dataStore.findQuickTripEntryId()));
	}
	
	/**
	 * Starts the purchase of a product.
	 * 
	 * @param product The product.
	 */
	void launchPurchase(ProductType product) {
		// The result goes to PurchaseResultListener; onActivityResult forwards the purchase flow's
		// answer to the billing helper first.
		billingHelper.launchPurchase(product, new PurchaseResultListener(this));
	}
	
	/**
	 * Sends a promo code to the server on a worker thread, showing a progress dialog meanwhile.
	 * 
	 * @param code The promo code.
	 */
	void redeemCode(String code) {
		// The progress dialog is created here on the UI thread, before the worker starts, and is
		// handed to CouponRedeemTask.
		ProgressDialog dialog = ProgressDialog.show(this, null, getString(R.string.dialog_code_redeeming));
		new Thread(new CouponRedeemTask(this, code, dialog)).start();
	}
	
	/**
	 * Reads the server's answer: "invalid", "expired" or a comma separated list of products.
	 * 
	 * @param response The response.
	 * @return The answer.
	 */
	static String parseCouponResponse(String response) {
		// Only surrounding whitespace is removed, e.g. " expired\n" becomes "expired"; the three
		// forms are not checked here. A null response throws NullPointerException.
		return response.trim();
	}
	
	/**
	 * Shows an error message.
	 * 
	 * @param message The message.
	 */
	void showError(String message) {
		// A null button listener means OK just closes the dialog.
		new AlertDialog.Builder(this).setIcon(R.drawable.ic_dialog_alert).setTitle(R.string.dialog_title_error)
				.setMessage(message).setPositiveButton(R.string.button_ok, null).show();
	}
	
	/**
	 * Shows an information message.
	 * 
	 * @param message The message.
	 */
	void showMessage(String message) {
		new AlertDialog.Builder(this).setIcon(R.drawable.ic_menu_info).setTitle(R.string.app_name)
				.setMessage(message).setPositiveButton(R.string.button_ok, null).show();
	}
}
