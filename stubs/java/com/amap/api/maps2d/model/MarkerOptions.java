// Stand-in for the AMap SDK's MarkerOptions: builder of a marker. The stand-in map draws nothing,
// so anchor, icon, title, snippet and draggable are accepted and only the position is kept.
package com.amap.api.maps2d.model;

/** Describes a marker for AMap.addMarker. */
public class MarkerOptions {
	LatLng position;

	public MarkerOptions anchor(float u, float v) {
		return this;
	}

	public MarkerOptions position(LatLng position) {
		this.position = position;
		return this;
	}

	public MarkerOptions icon(BitmapDescriptor icon) {
		return this;
	}

	public MarkerOptions title(String title) {
		return this;
	}

	public MarkerOptions snippet(String snippet) {
		return this;
	}

	public MarkerOptions draggable(boolean draggable) {
		return this;
	}
}
