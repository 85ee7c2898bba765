/*
 * Shows an error dialog for an address that failed, putting the address text into the
 * error_failed_address format string. OK only closes the dialog.
 */
package com.lanrelio.trippster.fragments;

import android.app.AlertDialog;

import com.lanrelio.trippster.R;
import com.lanrelio.trippster.data.Place;

final class GeocodeErrorRunnable implements Runnable {

    GeocodeErrorRunnable(MapDisplayFragment fragment, Place addr) {
        mapFragment = fragment;
        address = addr;
    }

    private final Place address;
    final MapDisplayFragment mapFragment;

    @Override
    public void run() {
        new AlertDialog.Builder(mapFragment.activity)
            .setIcon(R.drawable.ic_dialog_alert)
		    .setTitle(R.string.dialog_title_error)
			.setMessage(String.format(mapFragment.getString(R.string.error_failed_address),
				address.address.toString()))
		    .setPositiveButton(R.string.button_ok, null).show();
    }
}
