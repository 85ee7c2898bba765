package com.lanrelio.trippster.fragments;

/**
 * Passes the item check to the UI thread.
 */
final class SelectLastRunnable implements Runnable {

    SelectLastRunnable(PlannerFragment fragment) {
        planner = fragment;
    }

    final PlannerFragment planner;

    @Override
    public void run() {
        planner.activity.runOnUiThread(new SetItemCheckedRunnable(this));
    }

}
