package ipc.callback;

import android.os.IInterface;
import android.os.RemoteException;

/**
 * Stand-in for the Google Maps cancelable callback binder interface (ICancelableCallback) that
 * the GMS binder glue in ipc/callback implements.
 */
public interface CancelableCallback extends IInterface {
	void onFinish() throws RemoteException;

	void onCancel() throws RemoteException;
}
