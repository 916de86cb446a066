// Stand-in for the AMap SDK's LatLng: a map point in degrees.
package com.amap.api.maps2d.model;

/** Latitude and longitude in degrees. */
public class LatLng {
	public final double latitude;
	public final double longitude;

	public LatLng(double latitude, double longitude) {
		this.latitude = latitude;
		this.longitude = longitude;
	}
}
