/*
 * Runs on the UI thread after a stop sort ends. It reloads the stops and dismisses the routing
 * progress dialog if one exists.
 */
package com.lanrelio.trippster.fragments;

final class RouteCalcDoneUi implements Runnable {

  final RouteCalcTask task;

  RouteCalcDoneUi(RouteCalcTask task) {
    this.task = task;
  }

  @Override
  public final void run() {
    // reload data
    task.owner.fragment.loadStops();

    // close the Dialog
    if (task.owner.fragment.progressDialog != null) {
      task.owner.fragment.progressDialog.dismiss();
    }
  }
}
