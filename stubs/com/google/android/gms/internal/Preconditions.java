package com.google.android.gms.internal;

/**
 * Stand-in for the Google Play Services precondition helper.
 */
public final class Preconditions {
	public static void checkState(boolean expression, Object errorMessage) {
		if (!expression) {
			throw new IllegalStateException(String.valueOf(errorMessage));
		}
	}
}
