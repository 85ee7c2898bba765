/*
 * A web view set up from two layout attributes, an optional start URL and a zoom flag. The
 * constructor reads both and scales the page from the screen width. It turns off caching, turns on
 * JavaScript and applies the zoom flag to the wide-viewport and zoom settings. Then it attaches
 * the progress and link clients and loads the URL. Progress reaches a caller only through a
 * listener set with setProgressInterface.
 */
package com.lanrelio.library.views;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.webkit.WebView;

public class WebViewer extends WebView {
	
	Context context;
	private boolean zoomEnabled;
	ProgressListener progressListener;
	
	public WebViewer(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}
	
	public WebViewer(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		zoomEnabled = false;
		this.context = context;
        final TypedArray a = context.obtainStyledAttributes(attrs, StyleableIds.WebViewer);
        final String url = a.getString(StyleableIds.WebViewer_url);
        // The flag must be stored before the settings below read it; calling setZoomEnabled after
        // construction changes only the field, not the settings.
        setZoomEnabled(a.getBoolean(StyleableIds.WebViewer_zoomEnabled, false));
        a.recycle();
        
        final WebSettings settings = this.getSettings();
        // Example: a 720-pixel-wide display gives 150 percent, and a 320-pixel one gives 66.
        this.setInitialScale(getScalePercent());
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setJavaScriptEnabled(true);
        settings.setLoadWithOverviewMode(true);
        settings.setUseWideViewPort(zoomEnabled);
        settings.setSupportZoom(zoomEnabled);
        settings.setBuiltInZoomControls(zoomEnabled);
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL);
        this.setWebChromeClient(new ProgressChromeClient(this));
        this.setWebViewClient(new ViewerWebClient(this));
        // When the url attribute is absent, getString returns null and the overridden loadUrl does
        // nothing.
        loadUrl(url);
	}

	@Override
	public void loadUrl(String url) {
		if (url != null)
			super.loadUrl(url);
	}


	public void setProgressInterface(ProgressListener progress) {
		progressListener = progress;
	}


	public void setZoomEnabled(boolean zoomEnabled) {
		this.zoomEnabled = zoomEnabled;
	}

	private int getScalePercent() {
		final double standardDeviceWidth = 480.0;
		final double currentDeviceWidth = Double.valueOf(((WindowManager)context.getSystemService(Context.WINDOW_SERVICE)).getDefaultDisplay().getWidth());
		double value = (currentDeviceWidth / standardDeviceWidth) * 100.0;
		// Caps the scale at 150 percent, so any screen wider than 720 pixels gets the same scale.
		if (value > 150)
			value = 150;
		return (int)value;
	}

}
