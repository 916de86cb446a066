// Stand-in for the AMap SDK's RegeocodeResult: answer of GeocodeSearch.getFromLocationAsyn.
package com.amap.api.services.geocoder;

/** Holds the RegeocodeAddress. */
public class RegeocodeResult {
	private final RegeocodeAddress address;

	RegeocodeResult(RegeocodeAddress address) {
		this.address = address;
	}

	public RegeocodeAddress getRegeocodeAddress() {
		return address;
	}
}
