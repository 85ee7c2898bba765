/*
 * Handles both buttons of the code-entry dialog: OK redeems the typed text, and either button
 * hides the keyboard and drops the shared text field.
 */
package com.lanrelio.trippster;

import android.content.DialogInterface;

import util.KeyboardHelper;

final class CodeEntryClickListener implements DialogInterface.OnClickListener {
	CodeEntryClickListener(MenuClickListener parent) { this.parent = parent; }
	final MenuClickListener parent;
	@Override
	public final void onClick(DialogInterface dialog,int which){
		if (which == DialogInterface.BUTTON_POSITIVE) {
			parent.main.redeemCode(parent.main.codeEntry.getText().toString());
		}
		KeyboardHelper.hideKeyboard(parent.main.codeEntry);
		parent.main.codeEntry = null;
	}
}
