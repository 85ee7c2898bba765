/*
 * Shows the soft keyboard for the catalog's name input field when run.
 */
package com.lanrelio.trippster.fragments;

import util.KeyboardHelper;

final class KeyboardShowTask implements Runnable {
	
	final CatalogFragment fragment;
	
	KeyboardShowTask(CatalogFragment fragment) {
		this.fragment = fragment;
	}
	
	@Override
	public final void run() {
		KeyboardHelper.showKeyboard(fragment.nameInput);
	}
	
}
