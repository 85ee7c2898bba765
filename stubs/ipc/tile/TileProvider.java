package ipc.tile;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.maps.model.Tile;

/**
 * Stand-in for the Google Maps tile provider binder interface (ITileProviderDelegate) that the
 * GMS binder glue in ipc/tile implements and calls.
 */
public interface TileProvider extends IInterface {
	Tile getTile(int x, int y, int zoom) throws RemoteException;
}
