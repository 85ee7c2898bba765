/*
 * Client side of the tile provider call: getTile writes the interface token and x, y and zoom,
 * sends transaction 1 to the remote binder and reads back an optional Tile.
 */
package ipc.tile;

import android.os.IBinder;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

final class TileProviderProxy
  implements TileProvider
{
  private IBinder remote;

  TileProviderProxy(IBinder binder)
  {
    this.remote = binder;
  }

  @Override
  public final IBinder asBinder()
  {
    return this.remote;
  }

  @Override
  public final Tile getTile(int x, int y, int zoom)
    throws RemoteException
  {
    Parcel data = Parcel.obtain();
    Parcel reply = Parcel.obtain();
    try
    {
      data.writeInterfaceToken("com.google.android.gms.maps.model.internal.ITileProviderDelegate");
      data.writeInt(x);
      data.writeInt(y);
      data.writeInt(zoom);
      this.remote.transact(1, data, reply, 0);
      reply.readException();
      // A 0 flag means no tile follows and null is returned; a nonzero flag means a parceled Tile
      // comes next.
      int present = reply.readInt();
      Tile tile = null;
      if (present != 0)
      {
        tile = Tile.CREATOR.createFromParcel(reply);
      }
      return tile;
    }
    finally
    {
      reply.recycle();
      data.recycle();
    }
  }
}
