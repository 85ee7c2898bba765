package com.lanrelio.trippster;

import android.app.ProgressDialog;

/**
 * Copies the selected ids into a long array off the UI thread, then posts ReturnSelectionRunnable
 * to the activity's UI thread to return them.
 */
final class CollectIdsRunnable implements Runnable {
    private final ProgressDialog progress;
    final StartCollectRunnable parent;

    CollectIdsRunnable(StartCollectRunnable parent, ProgressDialog progress) {
        this.parent = parent;
        this.progress = progress;
    }

    public final void run() {
        long[] ids = new long[parent.select.selectedIds.size()];
        // Each Long is unboxed into the primitive array in list order.
        for (int i=0; i < ids.length; i++) {
            ids[i] = parent.select.selectedIds.get(i);
        }
        parent.select.runOnUiThread(new ReturnSelectionRunnable(this , ids, progress));
    }
}
