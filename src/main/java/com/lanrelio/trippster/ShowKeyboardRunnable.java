/*
 * Shows the soft keyboard for the code-entry field held on the main screen.
 */
package com.lanrelio.trippster;

import util.KeyboardHelper;

final class ShowKeyboardRunnable implements Runnable {
	ShowKeyboardRunnable(MenuClickListener parent) { this.parent = parent; }
	final MenuClickListener parent;
	@Override
	public final void run() { KeyboardHelper.showKeyboard(parent.main.codeEntry); }
}
