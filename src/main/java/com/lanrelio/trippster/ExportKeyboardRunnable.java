/*
 * Runnable that opens the soft keyboard on an ExportFile's input field.
 */
package com.lanrelio.trippster;

import util.KeyboardHelper;

final class ExportKeyboardRunnable implements Runnable {
	final ExportFile file;

	ExportKeyboardRunnable(ExportFile file) {
		this.file = file;
	}

	@Override
	public final void run() {
		KeyboardHelper.showKeyboard(file.inputField);
	}
}
