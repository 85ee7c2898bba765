/*
 * Calls finish() on the stored AdReceiver when a dialog button wired to this listener is pressed,
 * whichever one.
 */
package com.lanrelio.trippster;

import android.content.DialogInterface;

final class AdCloseClickListener implements DialogInterface.OnClickListener {
    final AdReceiver receiver;

    AdCloseClickListener(AdReceiver parent) {
        receiver = parent;
    }

    @Override
    public final void onClick(DialogInterface dialog, int which) {
        receiver.finish();
    }
}
