/*
 * Shows a long toast with the message from a failed marker load, reaching the activity through
 * LoadTask, AsyncLoadRunnable and the map fragment.
 */
package com.lanrelio.trippster.fragments;

import android.widget.Toast;

final class ErrorToastRunnable implements Runnable {

    ErrorToastRunnable(LoadTask myTask, String msg) {
        parent = myTask;
        message = msg;
    }

    private final String message;
    final LoadTask parent;

    @Override
	public void run() {
    	Toast.makeText(parent.parent.mapFragment.activity,
            message, Toast.LENGTH_LONG).show();
    }
}
