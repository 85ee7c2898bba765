package com.google.android.gms.maps.model;

import android.os.Parcel;

/**
 * Stand-in for the Google Maps Tile creator.
 */
public final class TileCreator {
	public final Tile createFromParcel(Parcel in) {
		return new Tile(in.readInt(), in.readInt(), in.createByteArray());
	}
}
