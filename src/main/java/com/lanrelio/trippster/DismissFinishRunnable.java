package com.lanrelio.trippster;

import android.app.ProgressDialog;

/**
 * Runs on the UI thread after deletion: dismisses the progress dialog and finishes the
 * AddressSelect, reached through the DeleteRunnable and its listener.
 */
final class DismissFinishRunnable implements Runnable {
    private final ProgressDialog progress;
    final DeleteRunnable parent;

    DismissFinishRunnable(DeleteRunnable parent, ProgressDialog progress) {
        this.parent = parent;
        this.progress = progress;
    }

    public final void run() {
        progress.dismiss();
        parent.parent.select.finish();
    }
}
