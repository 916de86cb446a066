// Stand-in for the AMap SDK's CameraPosition: where the map view is centred and its zoom level.
package com.amap.api.maps2d.model;

/** Map center and zoom level. */
public class CameraPosition {
	public final LatLng target;
	public final float zoom;

	public CameraPosition(LatLng target, float zoom) {
		this.target = target;
		this.zoom = zoom;
	}
}
