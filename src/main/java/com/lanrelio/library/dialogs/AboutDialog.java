/*
 * Shows an about box as an activity: the app version, the current year and an optional name,
 * linked when a URL is also given, rendered as HTML in a transparent WebView. launch passes name
 * and URL as intent extras, and onCreate reads them through AboutInfo, which turns null into an
 * empty string. The page colors depend on whether the activity's theme is the light dialog theme.
 * A touch that starts outside the window's bounds closes it.
 */
package com.lanrelio.library.dialogs;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageInfo;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.Window;
import android.webkit.WebView;

import java.util.Calendar;

public class AboutDialog extends Activity {

	/**
	 * Either extra may be null; AboutInfo stores a missing name or URL as an empty string.
	 */
	public static void launch(Context parent, String name, String url) {
		final Intent intent = new Intent(parent, AboutDialog.class);
		intent.putExtra("name", name);
		intent.putExtra("url", url);
		parent.startActivity(intent);
	}
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView adds content, or the call
		// throws.
		requestWindowFeature(Window.FEATURE_LEFT_ICON);
		setContentView(LayoutIds.about_dialog);		// provides a <webview>

		setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, getAppIcon());
		final Intent intent = getIntent();
		final AboutInfo info = new AboutInfo(this, 
				intent.getStringExtra("name"), 
				intent.getStringExtra("url"));	// Name+URL parameters are optional

		final WebView view = (WebView)findViewById(ViewIds.webview);
		view.setBackgroundColor(Color.TRANSPARENT);
		final String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
		// Example: with name "Foo" and no URL, the name line is "Foo<br>"; with an empty name, the
		// line is left out even if a URL was given.
		final String data = String.format(
				"<body%s><font style='font-size: 16pt'>Version %s</font><br><br>Copyright &#169; %s<br>%sAll Rights Reserved</body>", 
				AboutInfo.isDialogThemeLight(this) ? " bgcolor=white" : " bgcolor=black text=white link=#72A7C7",
				AboutInfo.getAppVersion(this),
				year,
				info.name.length() > 0 ? 
						(info.url.length() > 0 ? String.format("<a href='%s'>%s</a><br>", info.url, info.name) : info.name + "<br>")
					: "");
		// Loaded as content, not as a data URL, so the '#' of the entities and colors is kept as text.
		view.loadDataWithBaseURL(null, data, "text/html", "utf-8", null);
	}
	
    private int getAppIcon() {
    	// The system info icon is used when the lookup throws or the app has no icon, where the id
    	// is 0.
    	int icon = android.R.drawable.ic_dialog_info;
    	try {
    		final PackageInfo pi = getPackageManager().getPackageInfo(getPackageName(), 0);
    		if (pi != null && pi.applicationInfo.icon > 0)
    			icon = pi.applicationInfo.icon;
    	}
    	catch (Exception e) {}
    	return icon;
    }

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		final Rect viewRect = new Rect();
		// Only an ACTION_DOWN outside these bounds finishes the activity; the event is still
		// dispatched normally afterwards.
		getWindow().getDecorView().getHitRect(viewRect);
		
		// If touch is outside our bounds, dismiss the dialog
		if (!viewRect.contains((int)ev.getX(), (int)ev.getY()))
			if (ev.getAction() == MotionEvent.ACTION_DOWN)
				finish();
		
		return super.dispatchTouchEvent(ev);
	}
	
}
