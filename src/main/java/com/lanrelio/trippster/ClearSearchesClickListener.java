/*
 * Confirm-button handler that wipes the app's saved recent search suggestions and then shows a
 * short toast confirming it.
 */
package com.lanrelio.trippster;

import android.content.DialogInterface;
import android.provider.SearchRecentSuggestions;
import android.widget.Toast;

final class ClearSearchesClickListener implements DialogInterface.OnClickListener {
	ClearSearchesClickListener(MenuClickListener parent) { this.parent = parent; }
	final MenuClickListener parent;
	@Override
	public final void onClick(DialogInterface dialog, int which) {
		// Suggestions are exported through content providers, so we'll clear
		// them through the content provider
		SearchRecentSuggestions suggestions = new SearchRecentSuggestions(
				parent.main, "com.lanrelio.trippster.SearchHistoryProvider", SearchHistoryProvider.DATABASE_MODE_QUERIES);
		// clearHistory removes every query saved under this authority; the button index is not
		// checked, so any click routed here clears them.
		suggestions.clearHistory();
		Toast.makeText(parent.main, R.string.dialog_clear_searches_success, Toast.LENGTH_SHORT).show();
	}
}
