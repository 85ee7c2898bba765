package billing;

import android.os.Handler;

/**
 * Stand-in for the in-app billing inventory query (run on its own thread): the store stand-in
 * owns no purchases, so the inventory comes back empty; the listener is called on the handler.
 */
public final class InventoryQueryTask implements Runnable {
	private final IabHelper helper;
	private final InventoryListener listener;
	private final Handler handler;

	public InventoryQueryTask(IabHelper helper, InventoryListener listener, Handler handler) {
		this.helper = helper;
		this.listener = listener;
		this.handler = handler;
	}

	@Override
	public final void run() {
		final IabResult result = new IabResult(0, "Inventory read: no purchases.");
		final Inventory inventory = new Inventory();
		helper.flagEndAsync();
		if (!helper.disposed && listener != null) {
			handler.post(new Runnable() {
				@Override
				public void run() {
					listener.onQueryFinished(result, inventory);
				}
			});
		}
	}
}
