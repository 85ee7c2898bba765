/*
 * Continue button of the missing maps warning. It opens the maps app's store page, reaching the
 * activity through the action listener's parent.
 */
package com.lanrelio.trippster.fragments;

import android.content.DialogInterface;

import util.MapsUtils;

final class MapsInstallListener implements DialogInterface.OnClickListener {

    MapsInstallListener(ActionItemClickListener myListener) {
        parent = myListener;
    }

    final ActionItemClickListener parent;

    @Override
    public void onClick(DialogInterface dialog, int which) {
        MapsUtils.openMapsMarketPage(parent.parent.mapFragment.activity);
    }

}
