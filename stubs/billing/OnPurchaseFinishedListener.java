package billing;

/**
 * Stand-in for the in-app billing purchase-finished listener.
 */
public interface OnPurchaseFinishedListener {
	void onPurchaseFinished(IabResult result, Purchase purchase);
}
