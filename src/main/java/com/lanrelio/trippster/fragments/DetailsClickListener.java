/*
 * Handles the two buttons of the address detail pane. The navigate button starts turn-by-turn
 * navigation to the shown address and reports any failure in a dialog. The map button shows the
 * address on a map, either inside the details pane or in a separate activity.
 */
package com.lanrelio.trippster.fragments;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;

import com.lanrelio.trippster.MapDisplay;
import com.lanrelio.trippster.R;

import app.location.AddressLocation;
import util.NavigationLauncher;

/**
 * Holds the detail fragment so it can read its address, activity and dual-pane flag when a button
 * is clicked.
 */
final class DetailsClickListener implements View.OnClickListener {
	final AddressDetailFragment fragment;
	
	DetailsClickListener(AddressDetailFragment fragment){
		this.fragment = fragment;
	}
	
	@Override
	public final void onClick(View v) {
		switch (v.getId()) {
			case R.id.button_nav:
				// The address inside the fragment's address book entry; the entry's own id is what
				// the map button sends on.
				final AddressLocation address = fragment.address.address;
				
				try{
					// A street address is preferred over raw coordinates; when the entry has
					// neither, the click does nothing.
					if(address.hasAddress()){
						NavigationLauncher.startNavigation(fragment.activity, address);
					} else if(address.hasCoordinates()){
						NavigationLauncher.navigateToLocation(fragment.activity, address.toLocation());
					}
				} catch (Exception e) {
					// Only an exact UnsupportedOperationException gets the missing-maps dialog,
					// whose continue button hands over to MissingMapsListener; any subclass or
					// other exception falls through to the generic error dialog.
					if(e.getClass() == UnsupportedOperationException.class){
						final DialogInterface.OnClickListener listener = new MissingMapsListener(this);
						
						new AlertDialog.Builder(fragment.activity)
						.setIcon(R.drawable.ic_dialog_alert)
						.setTitle(R.string.dialog_title_warning)
						.setMessage(R.string.warning_missing_maps)
						.setPositiveButton(R.string.button_continue, listener)
						.setNegativeButton(R.string.button_cancel, null)
						.show();
					} else {
						// The exception message is shown when it is non-null and non-empty;
						// otherwise its toString() is shown.
						new AlertDialog.Builder(fragment.activity)
						.setIcon(R.drawable.ic_dialog_alert)
						.setTitle(R.string.dialog_title_error)
						.setMessage(e.getMessage() != null && e.getMessage().length() > 0 ? e.getMessage() : e.toString())
						.setPositiveButton(R.string.button_ok, null)
						.show();
					}
				}
				
				break;
				
			case R.id.button_map: {
				// In dual-pane mode the map replaces the details pane and is pushed on the back
				// stack, so Back returns to the address details.
				if(fragment.dualPane) {
					android.support.v4.app.FragmentManager fm = fragment.getFragmentManager();
					
					if (fm != null) {
						MapDisplayFragment df = MapDisplayFragment.newAddressInstance(fragment.address.id);

						android.support.v4.app.FragmentTransaction ft = fm.beginTransaction();
						ft.replace(R.id.fragment_details, df);
						ft.addToBackStack(null);
						ft.commitAllowingStateLoss();
					}
				} else {
					// In single-pane mode a separate map activity gets the entry id under the key
					// addrbook_id.
					final Intent i = new Intent(fragment.activity, MapDisplay.class);
					i.putExtra("addrbook_id", fragment.address.id);
					fragment.startActivity(i);
				}
				break;
			}
		}
	}
}
