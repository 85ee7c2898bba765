/*
 * Reconfigures AddressEdit's region and postal fields whenever a country is picked in the spinner.
 * The spinner position is mapped to a Country through CountryCodes. Three independent switches
 * then set the hints, the postal keyboard and whether the region field is shown.
 */
package com.lanrelio.trippster;

import address.Country;
import address.CountryCodes;
import android.text.InputType;
import android.view.View;
import android.widget.AdapterView;

final class CountrySpinnerListener implements
		AdapterView.OnItemSelectedListener {
	
	final AddressEdit edit;
	CountrySpinnerListener(AddressEdit page) { edit = page; }
	
	public final void onItemSelected(AdapterView parent, View view, int position, final long id) {
		final Country country = CountryCodes.countryAt(position);
		
		// Update hints
		switch (country) {
			case US:
				edit.regionField.setHint(R.string.label_state);
				edit.postalField.setHint(R.string.label_zip);
				break;
			case AU:
				edit.regionField.setHint(R.string.label_territory);
				edit.postalField.setHint(R.string.label_postal);
				break;
			case UK:
				edit.regionField.setHint(R.string.label_county);
				edit.postalField.setHint(R.string.label_postal);
				break;
			case IE:
				edit.regionField.setHint(R.string.label_county);
				edit.postalField.setHint(R.string.label_zone);
				break;
			default:
				edit.regionField.setHint(R.string.label_province);
				edit.postalField.setHint(R.string.label_postal);
				break;
		}
		
		// Adjust keyboard
		switch (country) {
			case CA:
			case UK:
			case NL:
				// These three countries get a text keyboard that capitalizes characters; for
				// example, UK also gets county and postal hints.
				edit.postalField.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_CHARACTERS);
				break;
			default:
				// Every other country gets the numeric date/time keyboard for the postal field.
				edit.postalField.setInputType(InputType.TYPE_CLASS_DATETIME);
				break;
		}
		
		// Adjust visibility
		switch (country) {
			case EU:
			case NL:
			case NZ:
				// The region field is hidden only for these three; all other countries make it
				// visible again, undoing an earlier hide.
				edit.regionField.setVisibility(View.GONE);
				break;
			default:
				edit.regionField.setVisibility(View.VISIBLE);
				break;
		}
	}

	/*
	 * (non-Javadoc)
	 * @see android.widget.AdapterView.OnItemSelectedListener#onNothingSelected(android.widget.AdapterView)
	 */
	public final void onNothingSelected(AdapterView parent) {}
}
