/*
 * Shows an error dialog for one exception over the ImportFile activity reached through FileLoader,
 * which posts this task to the UI thread.
 */
package com.lanrelio.trippster;

import android.app.AlertDialog;

final class ErrorDialogTask implements Runnable {
	final FileLoader owner;
	private final Exception error;
	
	ErrorDialogTask(FileLoader fileLoader, Exception error) {
		this.owner = fileLoader;
		this.error = error;
	}

	@Override
	public final void run() {
		// The message falls back to toString() when getMessage() is null or empty, so the dialog
		// body is never blank.
		new AlertDialog.Builder(owner.owner)
		.setIcon(R.drawable.ic_dialog_alert)
		.setTitle(R.string.dialog_title_error)
		.setMessage(error.getMessage() != null && error.getMessage().length() > 0 ? error.getMessage() : error.toString())
		.setPositiveButton(R.string.button_ok, null)
		.show();
	}
}
