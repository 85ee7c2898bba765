/*
 * Starts the system contact picker as soon as the screen is created, then fills four spinners from
 * the picked contact's phone numbers, e-mail addresses, website URLs and address texts. On save, a
 * Place is built from the contact's display name, the address at the address spinner's selected
 * position, the three selected strings and every note, and inserted into the TripRepository. That
 * repository is opened in onCreate and released in onDestroy. Cancelling the picker, or getting no
 * data back, finishes the screen without a result.
 */
package com.lanrelio.trippster;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Spinner;

import com.lanrelio.library.api.contacts.ContactApi;
import com.lanrelio.trippster.data.Place;
import com.lanrelio.trippster.data.TripRepository;

import model.ContactDetails;
import model.PostalAddress;

/**
 * Imports one phone contact: the user picks it, chooses its phone, e-mail, website and address,
 * and the new address book entry's id is returned as "_id".
 */
public class ImportContact extends Activity {
	
	/**
	 * Opened in onCreate and released in onDestroy, so one handle serves every save made while the
	 * screen lives.
	 */
	private TripRepository tripStore;
	private ContactDetails contact; // The picked contact.
	private Spinner phoneSpinner, emailSpinner, websiteSpinner, addressSpinner;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.import_contact);
		tripStore = new TripRepository(this);
		
		// Get handles to controls.
		phoneSpinner = (Spinner) findViewById(R.id.spinner_phone);
		emailSpinner = (Spinner) findViewById(R.id.spinner_email);
		websiteSpinner = (Spinner) findViewById(R.id.spinner_website);
		addressSpinner = (Spinner) findViewById(R.id.spinner_address);
		
		// Pick the contact.
		startActivityForResult(ContactApi.getInstance(this).createPickIntent(), 1);
	}
	
	@Override
	protected void onDestroy() {
		tripStore.release();
		super.onDestroy();
	}
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// The request code is not checked; the picker, started with request 1, is the only
		// activity this screen starts for a result.
		if (resultCode != RESULT_OK || data == null) {
			// Nothing picked.
			finish();
			return;
		}
		
		// Read the contact and offer its values.
		contact = ContactApi.getInstance(this).getContactByUri(data.getData());
		setTitle(contact.displayName);
		// The address spinner lists contact.getAddressTexts in order, and onSaveClick relies on
		// its positions matching the indexes of contact.getAddress.
		phoneSpinner.setAdapter(new ContactSpinnerAdapter(this, contact.getPhoneNumbers()));
		emailSpinner.setAdapter(new ContactSpinnerAdapter(this, contact.getEmailAddresses()));
		websiteSpinner.setAdapter(new ContactSpinnerAdapter(this, contact.getWebsiteUrls()));
		addressSpinner.setAdapter(new ContactSpinnerAdapter(this, contact.getAddressTexts()));
	}
	
	/**
	 * Saves the contact with the chosen values as a new address book entry.
	 */
	public void onSaveClick(View view) {
		Place place = new Place(-1, contact.displayName);
		
		int position = addressSpinner.getSelectedItemPosition();
		// Spinner gives -1 when nothing is selected, for example when the contact has no
		// addresses, and then the new place's address fields stay as Place made them.
		if (position >= 0) {
			PostalAddress address = contact.getAddress(position);
			place.address.setStreet(address.getStreet());
			place.address.setCity(address.getCity());
			place.address.setRegion(address.getRegion());
			place.address.setPostalCode(address.getPostalCode());
			place.address.setCountry(address.getCountry());
		}
		
		// On an empty spinner getSelectedItem gives null, and that null is what gets passed on.
		place.setPhone((String) phoneSpinner.getSelectedItem());
		place.setEmail((String) emailSpinner.getSelectedItem());
		place.setWebsite((String) websiteSpinner.getSelectedItem());
		// Every note of the contact is appended, in the contact's order.
		for (String note : contact.notes) {
			place.appendNote(note);
		}
		
		try {
			// On success the new row id goes back to the caller as the long extra "_id"; on
			// failure the screen stays open and shows the exception's message.
			long id = tripStore.insertEntry(place);
			setResult(RESULT_OK, new Intent().putExtra("_id", id));
			finish();
		} catch (Exception e) {
			// A taken name.
			new AlertDialog.Builder(this)
				.setIcon(R.drawable.ic_dialog_alert)
				.setTitle(R.string.dialog_title_error)
				.setMessage(e.getMessage())
				.setPositiveButton(R.string.button_ok, null)
				.show();
		}
	}
	
	public void onCancelClick(View view) {
		finish();
	}
}
