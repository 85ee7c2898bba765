package com.lanrelio.trippster.fragments;

/**
 * Makes the list redraw so the enabled state of the street view row takes effect.
 */
final class NotifyDataChangedRunnable implements Runnable {

    NotifyDataChangedRunnable(LocationCheckRunnable task) {
        this.task = task;
    }

    final LocationCheckRunnable task;

    @Override
    public void run() {
        task.adapter.notifyDataSetInvalidated();
    }

}
