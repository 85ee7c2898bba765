package com.lanrelio.trippster;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.location.Location;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;

import address.AddressFormatter;
import address.CountryCodes;
import com.lanrelio.trippster.data.Place;
import com.lanrelio.trippster.data.TripRepository;

import app.location.LocationHelper;

import java.util.Locale;

/**
 * Add and edit form for an address entry; either the street fields or the coordinate fields are
 * shown, according to addressType.
 */
public class AddressEdit extends Activity {
	
	long entryId; // The address entry id.
	TripRepository tripStore; // The trip store.
	
	private EditText editName, editPhone, editEmail, editWebsite, editNotes; // Address fields.
	private EditText editLatitude, editLongitude; // Coordinate fields.
	private EditText editStreet, editCity; // Address fields.
	EditText regionField, postalField;
	private Spinner spinCountry;
	private LocationMode addressType; // The address type.
	
	// (non-Javadoc)
	// @see android.app.Activity#onCreate(android.os.Bundle)
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.address_edit);
		
		// Set home button enabled.
		if (hasActionBar()) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
		
		// Create trip store.
		tripStore = new TripRepository(this);
		
		// Get address id from intent.
		entryId = getIntent().getLongExtra("_id", -1);
		
		// Get address type.
		addressType = getIntent().hasExtra("type") ? (LocationMode) getIntent().getSerializableExtra("type") : LocationMode.ADDRESS;
		
		// Hide button layout when running on API pre 11.
		findViewById(R.id.layout_buttons).setVisibility(hasActionBar() ? View.GONE : View.VISIBLE);
		
		// Get handles to controls.
		editName = (EditText) findViewById(R.id.edit_name);
		editPhone = (EditText) findViewById(R.id.edit_phone);
		editEmail = (EditText) findViewById(R.id.edit_email);
		editWebsite = (EditText) findViewById(R.id.edit_website);
		editNotes = (EditText) findViewById(R.id.edit_notes);
		editLatitude = (EditText) findViewById(R.id.edit_latitude);
		editLongitude = (EditText) findViewById(R.id.edit_longitude);
		editStreet = (EditText) findViewById(R.id.edit_street);
		editCity = (EditText) findViewById(R.id.edit_city);
		regionField = (EditText) findViewById(R.id.edit_state);
		postalField = (EditText) findViewById(R.id.edit_zip);
		spinCountry = (Spinner) findViewById(R.id.spin_country);
		
		// Initialize the country spinner.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(this, android.R.layout.simple_spinner_item, CountryCodes.NAMES_EN);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinCountry.setAdapter(adapter);
		spinCountry.setOnItemSelectedListener(new CountrySpinnerListener(this));
		
		// Check if an address needs to be added from third party intent.
		if (Intent.ACTION_INSERT.equals(getIntent().getAction())) {
			// Create address wrapper.
			AddressFormatter address = new AddressFormatter(getIntent().getStringExtra("postal"));
			
			// Set address entry.
			editName.setText(getIntent().getStringExtra("name"));
			editPhone.setText(getIntent().getStringExtra("phone"));
			editEmail.setText(getIntent().getStringExtra("email"));
			editWebsite.setText("");
			editNotes.setText(getIntent().getStringExtra("notes"));
			// When the postal string gives no street, the name is used as the street.
			editStreet.setText(address.getStreet().length() > 0 ? address.getStreet() : editName.getText());
			editCity.setText(address.getCity());
			regionField.setText(address.getRegion());
			postalField.setText(address.getPostalCode());
			spinCountry.setSelection(CountryCodes.findCountryIndex(address.getCountry()));
		}
		else if (entryId > -1) {
			// Check if entry exists.
			if (entryId > -1) {
				Place entry = tripStore.getEntry(entryId);
				if (entry != null) {
					// Set address fields.
					editName.setText(entry.getTitle());
					editPhone.setText(entry.phone);
					editEmail.setText(entry.email);
					editWebsite.setText(entry.website);
					editNotes.setText(entry.note.toString());
					
					// Check if entry has an address or coordinates.
					if (!entry.address.hasAddress() && entry.address.hasCoordinates()) {
						// Set coordinates.
						addressType = LocationMode.COORDS;
						editLatitude.setText(Double.toString(entry.address.getLatitude()));
						editLongitude.setText(Double.toString(entry.address.getLongitude()));
					}
					else {
						// Set address.
						addressType = LocationMode.ADDRESS;
						editStreet.setText(entry.address.getStreet());
						editCity.setText(entry.address.getCity());
						postalField.setText(entry.address.getPostalCode());
						regionField.setText(entry.address.getRegion());
						selectCountry(entry.address.getCountry());
					}
				}
			}
		}
		else {
			// Set address entry.
			editName.setText(getIntent().getStringExtra(getString(R.string.label_name)));
			editPhone.setText(getIntent().getStringExtra(getString(R.string.label_phone)));
			editEmail.setText(getIntent().getStringExtra(getString(R.string.label_email)));
			editWebsite.setText(getIntent().getStringExtra(getString(R.string.label_website)));
			editNotes.setText(getIntent().getStringExtra(getString(R.string.label_notes)));
			
			// Switch address type.
			switch (addressType) {
				case COORDS: {
					// Get last known location.
					Location location = LocationHelper.getLastKnownLocation(this);
					// With no last known location, and no latitude or longitude extra, the
					// coordinates default to 0,0.
					double latitude = location != null ? location.getLatitude() : 0;
					double longitude = location != null ? location.getLongitude() : 0;
					
					// Set coordinates.
					editLatitude.setText(Double.toString(getIntent().getDoubleExtra(getString(R.string.label_latitude), latitude)));
					editLongitude.setText(Double.toString(getIntent().getDoubleExtra(getString(R.string.label_longitude), longitude)));
					break;
				}
				default: {
					// Set address.
					editStreet.setText(getIntent().getStringExtra(getString(R.string.label_street)));
					editCity.setText(getIntent().getStringExtra(getString(R.string.label_city)));
					regionField.setText(getIntent().getStringExtra(getString(R.string.label_state)));
					postalField.setText(getIntent().getStringExtra(getString(R.string.label_zip)));
					selectCountry(getIntent().getStringExtra(getString(R.string.label_country)));
					break;
				}
			}
		}
		
		// Display the correct fields based on address type.
		switch (addressType) {
			case COORDS: {
				findViewById(R.id.layout_coords).setVisibility(View.VISIBLE);
				break;
			}
			default: {
				findViewById(R.id.layout_address).setVisibility(View.VISIBLE);
				break;
			}
		}
	}
	
	/* (non-Javadoc)
	 * @see android.app.Activity#onDestroy()
	 */
	@Override
	protected void onDestroy() {
		// Release trip store.
		tripStore.release();
		super.onDestroy();
	}
	
	// (non-Javadoc)
	// @see android.app.Activity#onCreateOptionsMenu(android.view.Menu)
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		if (hasActionBar()) {
			getMenuInflater().inflate(R.menu.address_edit, menu);
		}
		return true;
	}
	
	// (non-Javadoc)
	// @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		boolean result = true;
		switch (item.getItemId()) {
			case android.R.id.home: {
				if (Intent.ACTION_INSERT.equals(getIntent().getAction())) {
					Intent intent = new Intent(this, AddressBook.class);
					// After an external insert the address book may not be in this task, so it is
					// opened fresh instead of going back.
					intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_NEW_TASK);
					startActivity(intent);
				}
				else onBackPressed();
				break;
			}
			case R.string.menu_save: {
				saveAddress();
				break;
			}
			case R.string.menu_cancel: {
				setResult(RESULT_CANCELED);
				finish();
				break;
			}
			default:
				result = super.onOptionsItemSelected(item);
		}
		return result;
	}
	
	/**
	 * Handles clicks on the save and cancel buttons.
	 * 
	 * @param view The view.
	 */
	public void onButtonClick(View view) {
		switch (view.getId()) {
			case R.id.button_save: {
				saveAddress();
				break;
			}
			case R.id.button_cancel: {
				setResult(RESULT_CANCELED);
				finish();
				break;
			}
			default:
				break;
		}
	}
	
	/**
	 * @return TRUE if the action bar is available, FALSE otherwise.
	 */
	private boolean hasActionBar() {
		// The action bar exists only from API 11; earlier devices use the on-screen buttons.
		return Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB && getActionBar() != null;
	}
	
	/**
	 * Selects a country based on a name value.
	 * 
	 * @param value The name.
	 */
	private void selectCountry(String value) {
		if (value != null && value.length() > 0) {
			// Check if name.
			int index = CountryCodes.indexOfName(value);
			if (index >= 0) {
				spinCountry.setSelection(index);
			}
			else {
				// Fall back to the default locale's country.
				spinCountry.setSelection(CountryCodes.indexOfCode(Locale.getDefault().getCountry()));
			}
		}
		else {
			spinCountry.setSelection(CountryCodes.indexOfCode(Locale.getDefault().getCountry()));
		}
	}
	
	/**
	 * Saves the information entered by the user.
	 */
	private void saveAddress() {
		// Create address entry.
		Place entry = new Place(entryId);
		
		// Show progress dialog.
		ProgressDialog dialog = ProgressDialog.show(this, editName.getText().toString(), getString(R.string.dialog_saving));
		
		// Process value entered in address text fields.
		entry.setTitle(editName.getText().toString());
		entry.setPhone(editPhone.getText().toString());
		entry.setEmail(editEmail.getText().toString());
		entry.setWebsite(editWebsite.getText().toString());
		entry.setNote(editNotes.getText().toString());
		
		// Switch address type.
		switch (addressType) {
			case COORDS: {
				// Process value entered in coordinate text fields.
				String value = editLatitude.getText().toString();
				// A latitude that cannot be parsed, such as an empty field, is saved as 0.0 rather
				// than stopping the save.
				try {
					entry.setAddressLatitude(Double.parseDouble(value.trim()));
				}
				catch (Exception ex) {
					entry.setAddressLatitude(0.0D);
				}
				value = editLongitude.getText().toString();
				try {
					entry.setAddressLongitude(Double.parseDouble(value.trim()));
				}
				catch (Exception ex) {
					entry.setAddressLongitude(0.0D);
				}
				break;
			}
			default: {
				// Process value entered in address text fields.
				entry.setAddressStreet(editStreet.getText().toString());
				entry.setAddressCity(editCity.getText().toString());
				// A hidden state field is saved as empty so that no stale region is kept.
				entry.setAddressState(regionField.getVisibility() == View.VISIBLE ? regionField.getText().toString() : "");
				entry.setAddressZipcode(postalField.getText().toString());
				entry.setAddressCountry(spinCountry.getSelectedItem().toString());
				break;
			}
		}
		
		// Process changes sometime after.
		(new Handler()).postDelayed(new SavePlaceRunnable(this, entry, dialog), 500);
	}
}
