// Stand-in for the AMap SDK's Marker: a point kept on the stand-in map.
package com.amap.api.maps2d.model;

/** A marker made by AMap.addMarker. */
public class Marker {
	private LatLng position;

	public Marker(MarkerOptions options) {
		this.position = options.position;
	}

	public void setPosition(LatLng position) {
		this.position = position;
	}
}
