package util;

import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

/**
 * Shows and hides the soft keyboard for an input view; a missing view (no dialog open) is skipped.
 */
public final class KeyboardHelper {
	
	/**
	 * Show the soft keyboard for the given view.
	 * 
	 * @param view view that receives the input
	 */
	public static void showKeyboard(final View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext()
		        .getSystemService(Context.INPUT_METHOD_SERVICE);
		// SHOW_IMPLICIT marks the request as not made explicitly by the user, so the system may
		// decline to show the keyboard.
		imm.showSoftInput(view, InputMethodManager.SHOW_IMPLICIT);
	}
	
	/**
	 * Hide the soft keyboard of the given view's window.
	 * 
	 * @param view view whose window holds the keyboard
	 */
	public static void hideKeyboard(final View view) {
		if (view == null) {
			return;
		}
		InputMethodManager imm = (InputMethodManager) view.getContext()
		        .getSystemService(Context.INPUT_METHOD_SERVICE);
		// Only the window token is used, so any view in the same window works; flag 0 requests no
		// special hiding behaviour.
		imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
	}
	
}
