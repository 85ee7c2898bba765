/*
 * Runs on the UI thread with the coupon outcome: closes the progress dialog, shows the invalid or
 * expired message as an error, and otherwise shows the accepted message followed by one product
 * display name per line for each code in the reply.
 */
package com.lanrelio.trippster;

import android.app.ProgressDialog;

final class CouponResultTask implements Runnable {

	private final ProgressDialog dialog;
	private final int messageId;
	private final String result;

	CouponResultTask(CouponRedeemTask task, ProgressDialog dialog, int messageId, String result) {
		this.task = task;
		this.dialog = dialog;
		this.messageId = messageId;
		this.result = result;
	}

	final CouponRedeemTask task;

	@Override
	public final void run() {

		dialog.dismiss();
		if (messageId == R.string.error_code_invalid || messageId == R.string.error_code_expired) {
			task.main.showError(task.main.getString(messageId));
		} else {
			StringBuilder builder = new StringBuilder(task.main.getString(messageId));
			for (String product : result.split(",")) {
				builder.append(ProductType.fromSku(product).getDisplayName(task.main)).append("\n");
			}
			task.main.showMessage(builder.toString());
		}

	}

}
