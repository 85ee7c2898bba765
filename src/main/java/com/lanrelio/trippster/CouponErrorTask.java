/*
 * Runs on the UI thread after a failed coupon redemption, closing the progress dialog and showing
 * the error.
 */
package com.lanrelio.trippster;

import android.app.ProgressDialog;

final class CouponErrorTask implements Runnable {

	private final ProgressDialog dialog;
	private final Exception error;

	CouponErrorTask(CouponRedeemTask task, ProgressDialog dialog, Exception error) {
		this.task = task;
		this.dialog = dialog;
		this.error = error;
	}

	final CouponRedeemTask task;

	@Override
	public final void run() {

		dialog.dismiss();
		// Falls back to toString, which includes the exception class name, when the message is
		// null or empty.
		task.main.showError(error.getMessage() != null && error.getMessage().length() > 0 ? error.getMessage() : error.toString());

	}

}
