package com.google.android.gms.internal;

/**
 * Stand-in for the Google Play Services precondition helper (shrunk name gl).
 */
public final class gl {
	/** checkState. */
	public static void a(boolean expression, Object errorMessage) {
		if (!expression) {
			throw new IllegalStateException(String.valueOf(errorMessage));
		}
	}
}
