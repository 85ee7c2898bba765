/*
 * Looks up the tapped marker's place and id in the map fragment's maps and picks a dialog icon. It
 * then wires a ListView with ActionListAdapter rows and an ActionItemClickListener into a new
 * dialog. The dialog is created before the listener so the listener can dismiss it after a choice.
 */
package com.lanrelio.trippster.fragments;

import android.app.AlertDialog;
import android.graphics.drawable.Drawable;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import app.location.AddressLocation;

/**
 * Handles a tap on a map marker's info window by opening a dialog with actions for the place behind it: view or
 * save, navigate, and street view.
 */
final class InfoWindowClickListener implements GoogleMap.OnInfoWindowClickListener {

    InfoWindowClickListener(MapDisplayFragment fragment) {
        mapFragment = fragment;
    }

    final MapDisplayFragment mapFragment;

	@Override
	public void onInfoWindowClick(Marker marker) {
		ListView actionList = new ListView(mapFragment.activity);
        AlertDialog actionDialog = null;
        final AddressLocation place = mapFragment.markerPlaces.get(marker.getId());
        // The get unboxes to long, so the marker needs an entry in markerTripIds. An id above -1
        // marks a stored place.
        long id = mapFragment.markerTripIds.get(marker.getId());
        boolean isContact = id > -1;
        Drawable icon;
        if(isContact) {
        	BlueMarkerIcon markerIcon = new BlueMarkerIcon(mapFragment);
            // Inside a trip (tripId above -1), the icon repeats the stop's one-based number from
            // markerPositions. Outside a trip, the plain blue flag is used.
            if(mapFragment.tripId > -1) icon = markerIcon.getNumberedDrawable(mapFragment.markerPositions.get(id)); else
            	icon = markerIcon.getDrawable();
        } else icon = new GreenMarkerIcon(mapFragment).getDrawable();
        actionDialog = new AlertDialog.Builder(mapFragment.activity)
            .setIcon(icon)
        	.setTitle(marker.getTitle())
        	.create();

        actionList.setBackgroundColor(mapFragment.getResources().getColor(android.R.color.background_light));
        actionList.setAdapter(new ActionListAdapter(mapFragment, marker.getPosition(), isContact));
        actionList.setOnItemClickListener(
            new ActionItemClickListener(this, actionDialog, id, marker, place));

	    actionDialog.setView(actionList);
	    actionDialog.show();
	}
}
