/*
 * Handles a choice in the action list of a marker's dialog. It closes the dialog, then acts on the
 * row position using the marker, the place and the id passed in by the InfoWindowClickListener
 * that built it. Row 0 shows a stored address or opens a pre-filled edit screen, row 1 starts
 * navigation and turns failures into dialogs, and row 2 opens a street view URI. Every activity is
 * started through the parent's map fragment.
 */
package com.lanrelio.trippster.fragments;

import android.app.AlertDialog;
import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.AdapterView;

import com.google.android.gms.maps.model.Marker;
import com.lanrelio.trippster.AddressDisplay;
import com.lanrelio.trippster.AddressEdit;
import com.lanrelio.trippster.R;

import java.util.Locale;

import app.location.AddressLocation;
import util.NavigationLauncher;

final class ActionItemClickListener implements AdapterView.OnItemClickListener {

    ActionItemClickListener(InfoWindowClickListener myListener, AlertDialog alertDialog,
        long identifier, Marker mark, AddressLocation locate) {
        parent = myListener;
        dialog = alertDialog;
        id = identifier;
        marker = mark;
        place = locate;
    }

    private final AlertDialog dialog;
    private final long id;
    private final Marker marker;
    /**
     * Package-visible so MapsInstallListener can reach the map fragment through parent.parent.
     */
    final InfoWindowClickListener parent;
    private final AddressLocation place;

    @Override
    public void onItemClick(AdapterView parent, View view, int position, long rowId) {
        // A null dialog is tolerated. Otherwise the dialog is closed first for every position,
        // including positions that do nothing else.
        if(dialog != null) dialog.dismiss();

        switch(position) {
        case 0:
            Intent intent;

            // View contact details, or add address to database
            if(id > -1) {
                // Reached when the id is 0 or more. The display screen receives only the id, under
                // the _id extra.
                intent = new Intent(this.parent.mapFragment.activity, AddressDisplay.class);
                intent.putExtra("_id", id);
            } else {
                // Reached when the id is negative. Each address field goes in under its localized
                // label string as the extra key, so the keys come from the current string
                // resources, and the marker title becomes the name.
                intent = new Intent(this.parent.mapFragment.activity, AddressEdit.class);
                intent.putExtra(this.parent.mapFragment.getString(R.string.label_name), marker.getTitle());
                intent.putExtra(this.parent.mapFragment.getString(R.string.label_street), place.getStreet());
                intent.putExtra(this.parent.mapFragment.getString(R.string.label_city), place.getCity());
                intent.putExtra(this.parent.mapFragment.getString(R.string.label_state), place.getRegion());
                intent.putExtra(this.parent.mapFragment.getString(R.string.label_zip), place.getPostalCode());
                intent.putExtra(this.parent.mapFragment.getString(R.string.label_country), place.getCountry());
                intent.putExtra(this.parent.mapFragment.getString(R.string.label_phone), place.getPhone());
                intent.putExtra(this.parent.mapFragment.getString(R.string.label_website), place.getUrl());
            }
            this.parent.mapFragment.startActivity(intent);
            break;
        case 1:
            try {
                // Navigate to the address
                NavigationLauncher.navigateToLocation(this.parent.mapFragment.activity,
                    place.toLocation());
            } catch(UnsupportedOperationException ex) {
				// An UnsupportedOperationException from the launcher shows a warning whose
				// continue button runs MapsInstallListener. Cancel only closes the warning. This
				// catch must stay before the general Exception catch.
				MapsInstallListener mapsListener = new MapsInstallListener(this);
				new AlertDialog.Builder(this.parent.mapFragment.activity)
					.setIcon(R.drawable.ic_dialog_alert)
					.setTitle(R.string.dialog_title_warning)
					.setMessage(R.string.warning_missing_maps)
					.setPositiveButton(R.string.button_continue, mapsListener)
					.setNegativeButton(R.string.button_cancel, null).show();
            } catch(Exception ex) {
                // Any other failure shows its message, or the exception's toString when the
                // message is null or empty; an exception with no message shows only its class
                // name.
                new AlertDialog.Builder(this.parent.mapFragment.activity)
                    .setIcon(R.drawable.ic_dialog_alert)
        	        .setTitle(R.string.dialog_title_error)
                    .setMessage(ex.getMessage() != null && ex.getMessage().length() > 0 ?
                        ex.getMessage() : ex.toString())
        	        .setPositiveButton(R.string.button_ok, null)
        	        .show();
            }
            break;
        // The coordinates are formatted with Locale.US so the decimal separator is a dot. For
        // example, 40.5 and -73.25 give cbll=40.500000,-73.250000, which stays parseable as a URI
        // in any locale.
        case 2:
            // Use street view
        	String street = String.format(Locale.US, "google.streetview:cbll=%f,%f",
        		place.getLatitude(), place.getLongitude());
        	intent = new Intent(Intent.ACTION_VIEW, Uri.parse(street));
            this.parent.mapFragment.startActivity(intent);
            break;
        // Positions beyond 2 do nothing except close the dialog.
        default:
            break;
        }
    }

}
