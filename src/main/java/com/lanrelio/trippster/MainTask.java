package com.lanrelio.trippster;

final class MainTask implements Runnable {
	final Main owner;
	
	MainTask(Main owner) {
		this.owner = owner;
	}

	@Override
	public final void run() {
		AdBanner.removeAds(owner.adLayout);
	}
}
