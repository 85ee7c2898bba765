package com.google.android.gms.maps.model;

import android.os.Parcel;

/**
 * Stand-in for the Google Maps Tile creator (shrunk name o_2).
 */
public final class o_2 {
	/** createFromParcel. */
	public static Tile a(Parcel in) {
		return new Tile(in.readInt(), in.readInt(), in.createByteArray());
	}
}
