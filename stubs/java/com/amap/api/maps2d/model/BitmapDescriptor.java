// Stand-in for the AMap SDK's BitmapDescriptor: a marker icon, kept as its drawable resource id
// (the stand-in map draws nothing, so there is no bitmap to free).
package com.amap.api.maps2d.model;

/** A marker icon. */
public class BitmapDescriptor {
	final int resourceId;

	BitmapDescriptor(int resourceId) {
		this.resourceId = resourceId;
	}

	/** Frees the icon: nothing is held. */
	public void recycle() {
	}
}
