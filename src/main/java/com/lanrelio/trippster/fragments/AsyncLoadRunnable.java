package com.lanrelio.trippster.fragments;

/**
 * Starts loading map data on a new thread so the calling thread is not blocked.
 */
final class AsyncLoadRunnable implements Runnable {

    AsyncLoadRunnable(MapDisplayFragment inst) {
        mapFragment = inst;
    }

    final MapDisplayFragment mapFragment;

    @Override
    public void run() {
        final Runnable task = new LoadTask(this);
        new Thread(task).start();
    }
}
