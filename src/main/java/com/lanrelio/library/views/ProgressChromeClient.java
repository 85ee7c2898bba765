/*
 * Passes a WebViewer's page-load progress to its ProgressListener, reading the field on each
 * change, so a listener set later still gets the updates.
 */
package com.lanrelio.library.views;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

final class ProgressChromeClient extends WebChromeClient {
	final WebViewer viewer;

	ProgressChromeClient(WebViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final void onProgressChanged(WebView view, int progress) {
		if (viewer.progressListener != null)
			viewer.progressListener.onProgress(progress);
	}

}
