package com.lanrelio.trippster;

import util.KeyboardHelper;

final class ExportFileTask implements Runnable {
	final ExportFile file;

	ExportFileTask(ExportFile file) {
		this.file = file;
	}

	@Override
	public final void run() {
		KeyboardHelper.showKeyboard(file.inputField);
	}
}
