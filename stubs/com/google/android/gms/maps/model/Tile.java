package com.google.android.gms.maps.model;

import android.os.Parcel;

/**
 * Stand-in for the Google Maps Tile, for the binder glue in ipc/tile: an image tile that writes
 * itself to a parcel and is read back by TileCreator.
 */
public final class Tile {
	public static final TileCreator CREATOR = new TileCreator();
	public final int width;
	public final int height;
	public final byte[] data;

	public Tile(int width, int height, byte[] data) {
		this.width = width;
		this.height = height;
		this.data = data;
	}

	public final void writeToParcel(Parcel out, int flags) {
		out.writeInt(width);
		out.writeInt(height);
		out.writeByteArray(data);
	}
}
