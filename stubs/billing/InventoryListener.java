package billing;

/**
 * Stand-in for the in-app billing inventory-query listener.
 */
public interface InventoryListener {
	void onQueryFinished(IabResult result, Inventory inventory);
}
