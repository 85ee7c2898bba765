package billing;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

/**
 * Stand-in for the in-app billing helper (the Play IAB v3 sample's IabHelper, whose launch and
 * setup code BillingManager inlines). There is no store here: no billing service is ever bound,
 * so setup is never done and no purchase is ever produced; a purchase result handed back can only
 * fail.
 */
public final class IabHelper {
	public boolean debugLogging = false;
	public boolean setupDone = false;
	public boolean subscriptionsSupported = false;
	boolean disposed = false;
	boolean asyncInProgress = false;
	String asyncOperation = "";
	public Context context;
	public BillingServiceConnection serviceConnection;
	public InAppBillingService service;
	public int requestCode;
	public OnPurchaseFinishedListener purchaseListener;
	public String purchasingItemType;

	public IabHelper(Context context, String base64PublicKey) {
		// The key is ignored; the sample helper keeps it to verify purchase signatures.
		this.context = context.getApplicationContext();
	}

	public final void checkNotDisposed() {
		if (disposed) {
			throw new IllegalStateException("billing helper already disposed");
		}
	}

	public final void checkSetupDone(String operation) {
		if (!setupDone) {
			throw new IllegalStateException("billing helper not set up for " + operation);
		}
	}

	public final void flagStartAsync(String operation) {
		if (asyncInProgress) {
			throw new IllegalStateException(operation + " while " + asyncOperation + " runs");
		}
		asyncOperation = operation;
		asyncInProgress = true;
	}

	public final void flagEndAsync() {
		asyncOperation = "";
		asyncInProgress = false;
	}

	/**
	 * Takes the result of a buy intent. Returns false when requestCode is not the one of the
	 * purchase this helper started. No store signs a purchase here, so the listener is always told
	 * the purchase failed, with the store's response code when the result carries one.
	 */
	public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != this.requestCode) {
			return false;
		}
		checkNotDisposed();
		checkSetupDone("handleActivityResult");
		flagEndAsync();
		int response = data != null && data.getExtras() != null ? getResponseCodeFromBundle(data.getExtras()) : 0;
		IabResult result;
		if (resultCode == Activity.RESULT_CANCELED) {
			result = new IabResult(-1005, "The purchase was cancelled.");
		} else if (response != 0) {
			result = new IabResult(response, "The store refused the purchase.");
		} else {
			result = new IabResult(-1003, "No signed purchase came back.");
		}
		logError(result.message);
		if (purchaseListener != null) {
			purchaseListener.onPurchaseFinished(result, null);
		}
		return true;
	}

	/** The response code of a store bundle; a bundle without one counts as 0 (ok). */
	public final int getResponseCodeFromBundle(Bundle bundle) {
		Object code = bundle.get("RESPONSE_CODE");
		return code instanceof Number ? ((Number) code).intValue() : 0;
	}

	/** A short text for a response code: the store's codes 0-8, the helper's own codes below 0. */
	public static String getResponseDesc(int code) {
		switch (code) {
			case 0: return "ok";
			case 1: return "cancelled by the user";
			case 3: return "billing unavailable";
			case 4: return "item unavailable";
			case 7: return "item already owned";
			case 8: return "item not owned";
			default: return code < 0 ? "helper error " + code : "store error " + code;
		}
	}

	public final void logDebug(String msg) {
		if (debugLogging) {
			Log.d("IabHelper", msg);
		}
	}

	public final void logError(String msg) {
		Log.e("IabHelper", msg);
	}
}
