/*
 * Calls finish() on the stored AdReceiver when the dialog this listener is attached to gets
 * cancelled.
 */
package com.lanrelio.trippster;

import android.content.DialogInterface;

final class AdExitCancelListener implements DialogInterface.OnCancelListener {
    final AdReceiver receiver;

    AdExitCancelListener(AdReceiver parent) {
        receiver = parent;
    }

    @Override
    public final void onCancel(DialogInterface dialog) {
        receiver.finish();
    }
}
