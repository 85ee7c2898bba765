/*
 * Caches the views of one search result row, plus the row's id, for the address search list.
 */
package com.lanrelio.trippster.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

final class AddressRowHolder {
	
	/**
	 * Row id of the bound entry, read by SearchMapClickListener to open the map for it.
	 */
	long id;
	View rowView;
	View headerView;
	TextView headerText;
	TextView nameText;
	TextView addressText;
	ImageButton navButton;
	ImageButton mapButton;
	
	final AddressSearchFragment fragment;
	
	AddressRowHolder(AddressSearchFragment fragment) {
		this.fragment = fragment;
	}
	
}
