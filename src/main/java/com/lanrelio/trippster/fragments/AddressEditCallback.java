/*
 * Opens the address edit screen with a resolved location bundle as its extras. The screen is
 * started for a result through the planner fragment.
 */
package com.lanrelio.trippster.fragments;

import android.content.Intent;
import android.os.Bundle;

import com.lanrelio.trippster.AddressEdit;
import com.lanrelio.trippster.LocationResultCallback;

final class AddressEditCallback implements LocationResultCallback {

    AddressEditCallback(PlannerFragment fragment) {
        planner = fragment;
    }

    final PlannerFragment planner;

    @Override
    public void onLocationResolved(Bundle bundle) {
        Intent intent = new Intent(planner.activity, AddressEdit.class).putExtras(bundle);
        // The planner's onActivityResult receives the outcome under request code 3.
        planner.startActivityForResult(intent, 3);
    }
}
