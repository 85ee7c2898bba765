package com.lanrelio.trippster;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

/**
 * Runs on the UI thread after a place is saved: sets RESULT_OK with the entry id under _id,
 * dismisses the progress dialog and finishes the editing activity.
 */
final class ReturnResultRunnable implements Runnable {
    private final ProgressDialog progress;
    final SavePlaceWorker parent;

    ReturnResultRunnable(SavePlaceWorker parent, ProgressDialog progress) {
        this.parent = parent;
        this.progress = progress;
    }

    public final void run() {
        // The result is set before finish so that the calling activity receives it.
        parent.parent.edit.setResult(Activity.RESULT_OK, new Intent().putExtra("_id", parent.parent.edit.entryId));
        progress.dismiss();
        parent.parent.edit.finish();
    }
}
