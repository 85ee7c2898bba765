/*
 * Starts LoadTask on a new thread, so marker loading runs off the thread that calls run.
 */
package com.lanrelio.trippster.fragments;

final class AsyncLoadRunnable implements Runnable {

    AsyncLoadRunnable(MapDisplayFragment fragment) {
        mapFragment = fragment;
    }

    final MapDisplayFragment mapFragment;

    @Override
    public void run() {
        final Runnable task = new LoadTask(this);
        new Thread(task).start();
    }
}
