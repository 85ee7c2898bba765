/*
 * Server side of the tile provider call: onTransact unpacks x, y and zoom, calls the subclass's
 * getTile and writes the result back. asInterface hands callers the local object or a
 * TileProviderProxy.
 */
package ipc.tile;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

public abstract class TileProviderStub extends Binder
  implements TileProvider
{
  public static TileProvider asInterface(IBinder binder)
  {
    if (binder == null)
      return null;
    IInterface localInterface = binder.queryLocalInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
    if ((localInterface != null) && ((localInterface instanceof TileProvider)))
      return (TileProvider)localInterface;
    return new TileProviderProxy(binder);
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
      reply.writeString("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
      return true;
    // Case 1 is empty and leaves the switch, so only code 1 reaches the tile handling below.
    case 1:
    }
    data.enforceInterface("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
    // Java evaluates arguments left to right, so the reads come in the order x, y, zoom, matching
    // the proxy's writes.
    Tile tile = getTile(data.readInt(), data.readInt(), data.readInt());
    reply.writeNoException();
    // A leading int of 1 or 0 tells the reader whether a Tile follows.
    if (tile != null)
    {
      reply.writeInt(1);
      tile.writeToParcel(reply, Parcelable.PARCELABLE_WRITE_RETURN_VALUE);
      return true;
    }
    reply.writeInt(0);
    return true;
  }
}
