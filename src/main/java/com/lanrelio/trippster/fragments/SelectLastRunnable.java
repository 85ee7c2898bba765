package com.lanrelio.trippster.fragments;

/**
 * Passes the item check to the UI thread.
 */
final class SelectLastRunnable implements Runnable {

    SelectLastRunnable(PlannerFragment inst) {
        planner = inst;
    }

    final PlannerFragment planner;

    @Override
    public void run() {
        planner.activity.runOnUiThread(new SetItemCheckedRunnable(this));
    }

}
