package com.lanrelio.trippster;

import share.KeyboardHelper;

final class ShowKeyboardRunnable implements Runnable {
	ShowKeyboardRunnable(MenuClickListener parent) { this.parent = parent; }
	final MenuClickListener parent;
	@Override
	public final void run() { KeyboardHelper.showSoftInput(parent.main.codeEntry); }
}
