package com.lanrelio.trippster;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;

/**
 * Runs on the UI thread to return the collected ids to whoever started AddressSelect, as a long
 * array under selected_list, then dismisses the progress dialog and finishes.
 */
final class ReturnSelectionRunnable implements Runnable {
    private final ProgressDialog progress;
    private final long[] ids;
    final CollectIdsRunnable parent;

    ReturnSelectionRunnable(CollectIdsRunnable parent, long[] ids, ProgressDialog progress) {
        this.parent = parent;
        this.ids = ids;
        this.progress = progress;
    }

    public final void run() {
        // setResult comes before finish, because a result set after finishing does not reach the
        // caller.
        parent.parent.select.setResult(Activity.RESULT_OK, new Intent().putExtra("selected_list",
                ids));
        progress.dismiss();
        parent.parent.select.finish();
    }
}
