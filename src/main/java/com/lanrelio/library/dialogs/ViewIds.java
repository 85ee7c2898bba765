/*
 * Holds the view id AboutDialog uses to find its WebView.
 */
package com.lanrelio.library.dialogs;

public final class ViewIds {
	public static final int webview;

	static {
		webview = 2131099655;
	}
}
