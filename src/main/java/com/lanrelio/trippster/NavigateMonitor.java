package com.lanrelio.trippster;

import android.content.Intent;
import android.os.Handler;

import app.location.LocationService;

/**
 * Background monitor of a trip leg: waits for the arrival at the destination set by NavigateTrip
 * and, while waiting, checks that the navigation app is still running.
 */
public class NavigateMonitor extends LocationService {
	
	/** Class names of the navigation services the monitor watches */
	static final String[] NAV_SERVICES = {
		"com.google.android.apps.gmm.navigation.service.base.NavigationService",
		"com.google.android.maps.driveabout.app.NavigationService"
	};
	
	/** Runs the navigation service checks */
	final Handler handler = new Handler();
	
	/** Number of navigation service checks made for the current leg */
	int checkCount = 0;
	
	/**
	 * Each start command cancels pending checks and resets the count, so only one chain of checks
	 * runs per leg. The first check comes 5000 ms later.
	 */
	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Restart the checks for the new leg.
		handler.removeCallbacksAndMessages(null);
		checkCount = 0;
		handler.postDelayed(new NavigateMonitorCheckTask(this), 5000L);
		return super.onStartCommand(intent, flags, startId);
	}
	
	/**
	 * Pending checks are removed so none runs after the service is gone.
	 */
	@Override
	public void onDestroy() {
		handler.removeCallbacksAndMessages(null);
		super.onDestroy();
	}
}
