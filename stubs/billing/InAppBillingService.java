package billing;

import android.os.Bundle;
import android.os.RemoteException;

/**
 * Stand-in for the Play store's in-app billing service interface (IInAppBillingService). There
 * is no store here, so nothing implements it and no service is ever bound.
 */
public interface InAppBillingService {
	/**
	 * Only the buy call; the real interface has more.
	 */
	Bundle getBuyIntent(int apiVersion, String packageName, String sku, String type,
			String developerPayload) throws RemoteException;
}
