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
		this.context = context.getApplicationContext();
		logDebug("IAB helper created.");
	}

	public final void checkNotDisposed() {
		if (disposed) {
			throw new IllegalStateException("IabHelper was disposed of, so it cannot be used.");
		}
	}

	public final void checkSetupDone(String operation) {
		if (!setupDone) {
			logError("Illegal state for operation (" + operation + "): IAB helper is not set up.");
			throw new IllegalStateException("IAB helper is not set up. Can't perform operation: " + operation);
		}
	}

	public final void flagStartAsync(String operation) {
		if (asyncInProgress) {
			throw new IllegalStateException("Can't start async operation (" + operation
					+ ") because another async operation(" + asyncOperation + ") is in progress.");
		}
		asyncOperation = operation;
		asyncInProgress = true;
		logDebug("Starting async operation: " + operation);
	}

	public final void flagEndAsync() {
		logDebug("Ending async operation: " + asyncOperation);
		asyncOperation = "";
		asyncInProgress = false;
	}

	/**
	 * Handles the result of the buy intent started with requestCode. Returns false if the result
	 * is not for this helper. The store stand-in signs no purchase data, so a result never yields
	 * a purchase: the listener always gets a failure.
	 */
	public final boolean handleActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode != this.requestCode) {
			return false;
		}
		checkNotDisposed();
		checkSetupDone("handleActivityResult");
		flagEndAsync();
		IabResult result;
		if (data == null) {
			logError("Null data in IAB activity result.");
			result = new IabResult(-1002, "Null data in IAB result");
		} else {
			Bundle extras = data.getExtras();
			int responseCode = extras != null ? getResponseCodeFromBundle(extras) : 0;
			if (resultCode == Activity.RESULT_OK && responseCode == 0) {
				result = new IabResult(-1003, "Signature verification failed");
			} else if (resultCode == Activity.RESULT_OK) {
				result = new IabResult(responseCode, "Problem purchashing item.");
			} else if (resultCode == Activity.RESULT_CANCELED) {
				result = new IabResult(-1005, "User canceled.");
			} else {
				result = new IabResult(-1006, "Unknown purchase response.");
			}
		}
		if (purchaseListener != null) {
			purchaseListener.onPurchaseFinished(result, null);
		}
		return true;
	}

	public final int getResponseCodeFromBundle(Bundle b) {
		Object o = b.get("RESPONSE_CODE");
		if (o == null) {
			logDebug("Bundle with null response code, assuming OK (known issue)");
			return 0;
		} else if (o instanceof Integer) {
			return ((Integer) o).intValue();
		} else if (o instanceof Long) {
			return (int) ((Long) o).longValue();
		}
		logError("Unexpected type for bundle response code: " + o.getClass().getName());
		throw new RuntimeException("Unexpected type for bundle response code: " + o.getClass().getName());
	}

	public static String getResponseDesc(int code) {
		String[] iabMsgs = ("0:OK/1:User Canceled/2:Unknown/3:Billing Unavailable/4:Item unavailable/"
				+ "5:Developer Error/6:Error/7:Item Already Owned/8:Item not owned").split("/");
		String[] helperMsgs = ("0:OK/-1001:Remote exception during initialization/-1002:Bad response received/"
				+ "-1003:Purchase signature verification failed/-1004:Send intent failed/-1005:User cancelled/"
				+ "-1006:Unknown purchase response/-1007:Missing token/-1008:Unknown error/"
				+ "-1009:Subscriptions not available/-1010:Invalid consumption attempt").split("/");
		if (code <= -1000) {
			int index = -1000 - code;
			if (index >= 0 && index < helperMsgs.length) {
				return helperMsgs[index];
			}
			return String.valueOf(code) + ":Unknown IAB Helper Error";
		} else if (code < 0 || code >= iabMsgs.length) {
			return String.valueOf(code) + ":Unknown";
		}
		return iabMsgs[code];
	}

	public final void logDebug(String msg) {
		if (debugLogging) {
			Log.d("IabHelper", msg);
		}
	}

	public final void logError(String msg) {
		Log.e("IabHelper", "In-app billing error: " + msg);
	}
}
