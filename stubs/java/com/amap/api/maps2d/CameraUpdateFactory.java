// Stand-in for the AMap SDK's CameraUpdateFactory: makes camera moves for AMap.moveCamera.
package com.amap.api.maps2d;

import com.amap.api.maps2d.model.LatLng;

/** Camera moves. */
public class CameraUpdateFactory {
	/** Centres the map on latLng, keeping the zoom. */
	public static CameraUpdate changeLatLng(LatLng latLng) {
		return new CameraUpdate(latLng, Float.NaN);
	}

	/** Sets the zoom level, keeping the center. */
	public static CameraUpdate zoomTo(float zoom) {
		return new CameraUpdate(null, zoom);
	}
}
