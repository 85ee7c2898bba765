package com.lanrelio.trippster;

import android.app.ProgressDialog;

/**
 * Starts a background thread that runs CollectIdsRunnable, passing on the progress dialog that
 * will later be dismissed, so the selection is read on that new thread.
 */
final class StartCollectRunnable implements Runnable {
    private final ProgressDialog progress;
    final AddressSelect select;

    StartCollectRunnable(AddressSelect select, ProgressDialog progress) {
        this.select = select;
        this.progress = progress;
    }

    public final void run() {
        /*
         * Collect the selection on a new thread.
         */
        new Thread(new CollectIdsRunnable(this, progress)).start();
    }
}
