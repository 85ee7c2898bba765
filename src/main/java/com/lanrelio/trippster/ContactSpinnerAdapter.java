/*
 * Spinner adapter that shows the given names as simple spinner items with the platform drop-down
 * row layout, using the ImportContact activity as its context.
 */
package com.lanrelio.trippster;

import android.widget.ArrayAdapter;

final class ContactSpinnerAdapter extends ArrayAdapter<String> {
	final ImportContact contact;
	
	public ContactSpinnerAdapter(ImportContact contact, String[] names) {
		super(contact, android.R.layout.simple_spinner_item, names);
		
		this.contact = contact;
		
		setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
	}
}
