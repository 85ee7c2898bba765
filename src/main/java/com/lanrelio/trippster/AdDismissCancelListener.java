/*
 * Calls finish() on the stored AdReceiver when the dialog this listener is attached to gets
 * cancelled.
 */
package com.lanrelio.trippster;

import android.content.DialogInterface;

final class AdDismissCancelListener implements DialogInterface.OnCancelListener {
    final AdReceiver receiver;

    AdDismissCancelListener(AdReceiver parent) {
        receiver = parent;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        receiver.finish();
    }
}
