package com.google.android.gms.internal;

/**
 * Stand-in for the Mobile Ads request registry that AdView.java notifies after a loaded ad (which
 * never happens here).
 */
public final class AdRegistry {
	public final void register(Object requestExtras) {
	}
}
