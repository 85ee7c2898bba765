package com.lanrelio.trippster.fragments;

/**
 * Passes the check of the selected row to the UI thread.
 */
final class CheckSelectedRunnable implements Runnable {

    CheckSelectedRunnable(PlannerFragment fragment) {
        planner = fragment;
    }

    final PlannerFragment planner;

    @Override
    public void run() {
        // This may run on any thread, but the check is always deferred to the UI thread.
        planner.activity.runOnUiThread(new SetItemCheckedRunnable(this));
    }

}
