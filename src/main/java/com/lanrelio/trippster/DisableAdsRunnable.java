/*
 * Runnable that removes the ads in the Main activity's ad layout by calling AdBanner.removeAds.
 */
package com.lanrelio.trippster;

final class DisableAdsRunnable implements Runnable {
	final Main owner;
	
	DisableAdsRunnable(Main owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		AdBanner.removeAds(owner.adLayout);
	}
}
