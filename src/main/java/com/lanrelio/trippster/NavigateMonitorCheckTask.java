package com.lanrelio.trippster;

import android.app.ActivityManager;
import android.app.ActivityManager.RunningServiceInfo;
import android.content.Context;
import android.util.Log;

import java.util.List;

/**
 * Polls every 5 seconds for a running navigation service, then stops the monitor once none is
 * found.
 */
final class NavigateMonitorCheckTask implements Runnable {

	NavigateMonitorCheckTask(NavigateMonitor monitor) {
		this.monitor = monitor;
	}
	
	/** The navigation monitor driving this task */
	final NavigateMonitor monitor;
	
	@Override
	public final void run() {
		
		// Keep tabs on checks
		monitor.checkCount += 1;
		
		boolean isRunning = false;
		
		// Check to see if any of the navigation services is still running
		for (String serviceName : NavigateMonitor.NAV_SERVICES) {
			ActivityManager manager = (ActivityManager) monitor.getSystemService(Context.ACTIVITY_SERVICE);
			
			// Integer.MAX_VALUE means the list of running services is not cut short.
			List<RunningServiceInfo> serviceInfo = manager.getRunningServices(Integer.MAX_VALUE);

			// Figure out if the service is running
			// If it is, activeFound will be non-null
			RunningServiceInfo activeFound = null;
			for (int i=0, size=serviceInfo.size(); i<size; i++) {
				RunningServiceInfo info = serviceInfo.get(i);
				String className = info.service.getClassName();
				if (className.equals(serviceName)) {
					activeFound = info;
					break;
				}
			}
			// One matching service is enough to keep the monitor alive.
			isRunning = activeFound != null;
			if (isRunning) break;
		}

		// Keep checking while the service runs, and always for the first checks
		if (isRunning || monitor.checkCount < 3) {
			// The first two checks always reschedule, because checkCount stays under 3. This gives
			// about 10 seconds for navigation to start.
			monitor.handler.postDelayed(this, 5000L);
		} else {
			Log.i("Trippster NavMonitor", "nav service is gone - terminating self");
			
			// After at least 24 checks, about 2 minutes at 5 seconds each, the end of navigation
			// is reported as "stopped".
			if (monitor.checkCount >= 24) {
				monitor.sendError("stopped");
			}
			
			monitor.stopSelf();
		}
	}
}
