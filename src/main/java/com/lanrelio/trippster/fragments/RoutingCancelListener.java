/*
 * Asks the trip database to cancel its running work when the routing progress dialog, shown while
 * RouteCalcTask sorts stops, is cancelled.
 */
package com.lanrelio.trippster.fragments;

import android.content.DialogInterface;

final class RoutingCancelListener implements DialogInterface.OnCancelListener {
  final RoutingProgressUi owner;

  RoutingCancelListener(RoutingProgressUi routingProgressUi) {
    owner = routingProgressUi;
  }

  @Override
  public final void onCancel(DialogInterface dialog) {
    owner.owner.fragment.tripDatabase.cancel();
  }
}
