package ipc.callback;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Stand-in for the Google Maps cancelable callback client proxy: marshals onFinish (code 1) and
 * onCancel (code 2) over the held binder, as TileProviderProxy does for tiles.
 */
final class CancelableCallbackProxy implements CancelableCallback {
	private final IBinder remote;

	CancelableCallbackProxy(IBinder binder) {
		remote = binder;
	}

	@Override
	public final IBinder asBinder() {
		return remote;
	}

	@Override
	public final void onFinish() throws RemoteException {
		transact(1);
	}

	@Override
	public final void onCancel() throws RemoteException {
		transact(2);
	}

	private void transact(int code) throws RemoteException {
		Parcel data = Parcel.obtain();
		Parcel reply = Parcel.obtain();
		try {
			data.writeInterfaceToken("com.google.android.gms.maps.internal.ICancelableCallback");
			remote.transact(code, data, reply, 0);
			reply.readException();
		} finally {
			reply.recycle();
			data.recycle();
		}
	}
}
