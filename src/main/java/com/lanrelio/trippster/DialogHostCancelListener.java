/*
 * Calls finish() on the owner of the stored PurchaseFinishedListener when the dialog this listener
 * is attached to gets cancelled.
 */
package com.lanrelio.trippster;

import android.content.DialogInterface;

final class DialogHostCancelListener implements DialogInterface.OnCancelListener {
    final PurchaseFinishedListener host;

    DialogHostCancelListener(PurchaseFinishedListener parent) {
        host = parent;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        host.owner.finish();
    }
}
