// Stand-in for the AMap SDK's RegeocodeAddress: the places around a reverse geocoded point.
package com.amap.api.services.geocoder;

import com.amap.api.services.core.PoiItem;

import java.util.List;

/** Places within the query radius, nearest first. */
public class RegeocodeAddress {
	private final List<PoiItem> pois;

	RegeocodeAddress(List<PoiItem> pois) {
		this.pois = pois;
	}

	public List<PoiItem> getPois() {
		return pois;
	}
}
