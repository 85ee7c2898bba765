/*
 * Keeps navigation inside the WebViewer: a mailto link goes to an ACTION_VIEW intent started from
 * the viewer's context, and any other URL loads in the same view.
 */
package com.lanrelio.library.views;

import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.webkit.WebView;
import android.webkit.WebViewClient;

final class ViewerWebClient extends WebViewClient {
	final WebViewer viewer;

	ViewerWebClient(WebViewer viewer) {
		this.viewer = viewer;
	}

	@Override
	public final boolean shouldOverrideUrlLoading(WebView view, String url) {
		if (url.startsWith("mailto:"))
			viewer.context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
		else
			view.loadUrl(url);
		// Returning true marks the URL as handled here, so the WebView does not load it a second
		// time.
		return true;
	}
	
	@Override
	public final void onPageStarted(WebView view, String url, Bitmap favicon) {
	}

	@Override
	public final void onPageFinished(WebView view, String url) {
	}

}
