package com.google.android.gms.maps.model;

import com.google.android.gms.internal.Preconditions;

/**
 * Stand-in for the Google Maps LatLngBounds: the corners and the builder, whose longitude
 * helpers do the real arithmetic.
 */
public final class LatLngBounds {
	public final LatLng southwest;
	public final LatLng northeast;

	public LatLngBounds(LatLng southwest, LatLng northeast) {
		// No check here; the library throws when the south latitude exceeds the north.
		this.southwest = southwest;
		this.northeast = northeast;
	}

	public static Builder builder() {
		return new Builder();
	}

	/** Degrees east from lng to the west edge, in [0, 360): how far that edge moves to take lng. */
	private static double westwardTo(double west, double lng) {
		return (west - lng + 360.0) % 360.0;
	}

	/** Degrees east from the east edge to lng, in [0, 360): how far that edge moves to take lng. */
	private static double eastwardTo(double east, double lng) {
		return (lng - east + 360.0) % 360.0;
	}

	public static final class Builder {
		private double south = Double.POSITIVE_INFINITY;
		private double north = Double.NEGATIVE_INFINITY;
		private double west = Double.NaN;
		private double east = Double.NaN;

		public final Builder include(LatLng point) {
			south = Math.min(south, point.latitude);
			north = Math.max(north, point.latitude);
			final double longitude = point.longitude;
			// NaN marks empty bounds; the first point sets both longitude edges.
			if (Double.isNaN(west)) {
				west = longitude;
				east = longitude;
			} else if (!(west <= east
					? west <= longitude && longitude <= east
					: west <= longitude || longitude <= east)) {
				if (westwardTo(west, longitude) < eastwardTo(east, longitude)) {
					west = longitude;
				} else {
					east = longitude;
				}
			}
			return this;
		}

		/** Throws IllegalStateException when no point was ever included. */
		public final LatLngBounds build() {
			Preconditions.checkState(!Double.isNaN(west), "no included points");
			return new LatLngBounds(new LatLng(south, west), new LatLng(north, east));
		}
	}
}
