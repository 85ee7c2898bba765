/*
 * Loads the map fragment's markers on a worker thread. Any exception is logged under the Trippster
 * tag, and its message, or its toString when the message is empty, is shown as a toast on the UI
 * thread.
 */
package com.lanrelio.trippster.fragments;

import android.util.Log;

final class LoadTask implements Runnable {

    LoadTask(AsyncLoadRunnable myRunnable) {
        parent = myRunnable;
    }

    final AsyncLoadRunnable parent;

    @Override
    public void run() {
        try {
            MapDisplayFragment.loadMarkers(parent.mapFragment);
        } catch(Exception ex) {
        	String message = (ex.getMessage() != null &&
                ex.getMessage().length() > 0) ? ex.getMessage() : ex.toString();
        	Log.e("Trippster", message);
        	parent.mapFragment.activity.runOnUiThread(new ErrorToastRunnable(this, message));
        }
    }
}
