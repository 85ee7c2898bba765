package com.lanrelio.trippster;

import android.app.ProgressDialog;

/**
 * Deletes every selected entry from the trip repository on a background thread, then posts
 * DismissFinishRunnable to the UI thread to close the progress dialog and the activity.
 */
final class DeleteRunnable implements Runnable {
    private final ProgressDialog progress;
    final DeleteConfirmListener parent;

    DeleteRunnable(DeleteConfirmListener parent, ProgressDialog progress) {
        this.parent = parent;
        this.progress = progress;
    }

    public final void run() {
        // The selected ids are passed as one Long array, so the repository gets them in a single
        // call.
        parent.select.tripDb.deleteEntries(parent.select.selectedIds.toArray(
                new Long[parent.select.selectedIds.size()]));
        parent.select.runOnUiThread(new DismissFinishRunnable(this, progress));
    }
}
