/*
 * Turns a known location into an address on the worker thread that LocationResolveCallback starts,
 * and hands the fields to a LocationResultCallback. It dismisses the progress dialog first. It
 * then does nothing more if geocoding was cancelled, either by the dialog's cancel listener or by
 * a timer. On success it builds a Bundle keyed by localized label strings, and on failure it posts
 * an error dialog to the UI thread.
 */
package com.lanrelio.trippster;

import address.AddressFormatter;
import android.app.Activity;
import android.app.ProgressDialog;
import android.location.Address;
import android.location.Location;
import android.os.Bundle;
import app.location.LocationHelper;

final class AddressResolveRunnable implements Runnable {
    final LocationResolveCallback parent;
    private final Activity activity;
    private final Location location;
    private final LocationResultCallback callback;
    private final ProgressDialog dialog;

    AddressResolveRunnable(LocationResolveCallback parentCallback,
            Activity activity,
            Location loc,
            LocationResultCallback callback,
            ProgressDialog dialog)
    {
        parent = parentCallback;
        this.activity = activity;
        location = loc;
        this.callback = callback;
        this.dialog = dialog;
    }

    @Override
    public final void run() {
        // This is a blocking lookup, which is why it runs off the UI thread.
        Address addr = LocationHelper.getAddressFromLocation(activity, location);
        dialog.dismiss();
        if (!LocationHelper.isGeocodingCancelled()) {
            if (addr != null) {
                AddressFormatter address = new AddressFormatter(addr);
                // The display name is the street if it is non-empty, else the city, else the
                // localized new-address label. For example, an empty street with the city set
                // yields the city.
                String placeName = address.getStreet().length() > 0 ? address.getStreet() :
                    address.getCity().length() > 0 ? address.getCity() :
                    activity.getString(R.string.menu_new_address);
                // The keys are localized label strings, so the receiver must read them back
                // through the same string resources.
                Bundle result = new Bundle();
                result.putString(activity.getString(R.string.label_name), placeName);
                result.putString(activity.getString(R.string.label_street), address.getStreet());
                result.putString(activity.getString(R.string.label_city), address.getCity());
                result.putString(activity.getString(R.string.label_state), address.getRegion());
                result.putString(activity.getString(R.string.label_zip), address.getPostalCode());
                result.putString(activity.getString(R.string.label_country), address.getCountry());
                result.putString(activity.getString(R.string.label_phone), addr.getPhone());
                result.putString(activity.getString(R.string.label_website), addr.getUrl());
                // The callback is invoked on this worker thread, not on the UI thread.
                callback.onLocationResolved(result);
            } else {
                // The format gets latitude and then longitude as doubles, so the string resource
                // must take them in that order.
                String error = String.format(activity.getString(R.string.error_failed_location),
                        location.getLatitude(),
                        location.getLongitude());
                activity.runOnUiThread(new ErrorMessageRunnable(activity, error));
            }
        }
    }
}
