/*
 * Holds the layout id that AboutDialog passes to setContentView.
 */
package com.lanrelio.library.dialogs;

public final class LayoutIds {
	public static final int about_dialog;

	static {
		about_dialog = 2130903040;
	}
}
