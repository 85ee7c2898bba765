/*
 * Opens the address editor for a resolved location by passing its Bundle through as intent extras.
 */
package com.lanrelio.trippster.fragments;

import android.content.Intent;
import android.os.Bundle;

import com.lanrelio.trippster.AddressEdit;
import com.lanrelio.trippster.LocationResultCallback;

/**
 * Called when an Address is ready to be edited.
 */
final class AddressEditListener implements LocationResultCallback {
	final AddressBookFragment fragment;
	
	AddressEditListener(AddressBookFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onLocationResolved(Bundle map) {
		// The activity is started from the address book fragment, so the editor's result returns
		// to that fragment under request code 1.
		final Intent i = new Intent(fragment.activity, AddressEdit.class).putExtras(map);
		// request 1: edit address
		fragment.startActivityForResult(i, 1);
	}
}
