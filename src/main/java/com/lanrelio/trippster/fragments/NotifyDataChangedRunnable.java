/*
 * Invalidates the action list on the UI thread so its rows are redrawn with the updated street
 * view flag.
 */
package com.lanrelio.trippster.fragments;

final class NotifyDataChangedRunnable implements Runnable {

    NotifyDataChangedRunnable(StreetViewCheckRunnable task) {
        this.task = task;
    }

    final StreetViewCheckRunnable task;

    @Override
    public void run() {
        task.adapter.notifyDataSetInvalidated();
    }

}
