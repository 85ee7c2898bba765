/*
 * Receives binder transactions for a cancelable callback and dispatches them to onFinish or
 * onCancel, which subclasses implement. asInterface gives callers the local object when the binder
 * lives in the same process, and otherwise a CancelableCallbackProxy over it.
 */
package ipc.callback;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public abstract class CancelableCallbackStub extends Binder
  implements CancelableCallback
{
  public static CancelableCallback asInterface(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.internal.ICancelableCallback");
    if ((localInterface != null) && ((localInterface instanceof CancelableCallback)))
      return (CancelableCallback)localInterface;
    return new CancelableCallbackProxy(binder);
  }

  @Override
  public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
    throws RemoteException
  {
    switch (code)
    {
    default:
      return super.onTransact(code, data, reply, flags);
    // interface descriptor query
    case IBinder.INTERFACE_TRANSACTION:
      reply.writeString("com.google.android.gms.maps.internal.ICancelableCallback");
      return true;
    case 1:
      data.enforceInterface("com.google.android.gms.maps.internal.ICancelableCallback");
      onFinish();
      reply.writeNoException();
      return true;
    // Case 2 is empty and leaves the switch, so only code 2 reaches the onCancel handling below;
    // each other code has already returned.
    case 2:
    }
    data.enforceInterface("com.google.android.gms.maps.internal.ICancelableCallback");
    onCancel();
    reply.writeNoException();
    return true;
  }
}
