// Stand-in for the AMap SDK's GeocodeResult: the stand-in GeocodeSearch only reverse geocodes, so
// this is never made; it exists for OnGeocodeSearchListener.onGeocodeSearched.
package com.amap.api.services.geocoder;

/** Result of a forward geocoding (unused by the stand-in). */
public class GeocodeResult {
}
