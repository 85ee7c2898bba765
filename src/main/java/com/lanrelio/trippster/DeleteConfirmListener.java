package com.lanrelio.trippster;

import android.app.ProgressDialog;
import android.content.DialogInterface;

/**
 * When the delete dialog is confirmed, shows a progress dialog and runs DeleteRunnable on a new
 * thread, which later dismisses the dialog and finishes the activity.
 */
final class DeleteConfirmListener implements DialogInterface.OnClickListener {
    final AddressSelect select;

    DeleteConfirmListener(AddressSelect select) {
        this.select = select;
    }

    public final void onClick(DialogInterface dialog,int which) {
        ProgressDialog progress = ProgressDialog.show(select, null,
                select.getString(R.string.dialog_deleting));
        new Thread(new DeleteRunnable(this, progress)).start();
    }
}
