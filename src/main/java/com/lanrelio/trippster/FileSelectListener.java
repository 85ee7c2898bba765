/*
 * Dialog button handler that returns the chosen file's absolute path as the "filename" extra with
 * RESULT_OK, then closes ImportFile.
 */
package com.lanrelio.trippster;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;

import java.io.File;

final class FileSelectListener implements DialogInterface.OnClickListener {
	final ImportFile owner;
	private final File file;

	FileSelectListener(ImportFile importFile, File file) {
		this.owner = importFile;
		this.file = file;
	}

	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// The result must be set before finish() so that it reaches the calling activity.
		owner.setResult(Activity.RESULT_OK, new Intent().putExtra("filename", file.getAbsolutePath()));
		owner.finish();
	}
}
