package billing;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

/**
 * Stand-in for the in-app billing service connection. No Play store billing service can be
 * reached here, so a connection that does come up still reports billing as unavailable.
 */
public final class BillingServiceConnection implements ServiceConnection {
	private final IabHelper helper;
	private final SetupListener listener;

	public BillingServiceConnection(IabHelper helper, SetupListener listener) {
		this.helper = helper;
		this.listener = listener;
	}

	@Override
	public final void onServiceConnected(ComponentName name, IBinder service) {
		helper.logDebug("Connected to a billing service.");
		if (listener != null) {
			listener.onSetupFinished(new IabResult(3, "Billing service unavailable on device."));
		}
	}

	@Override
	public final void onServiceDisconnected(ComponentName name) {
		helper.logDebug("The billing service went away.");
		helper.service = null;
	}
}
