// Stand-in for the AMap SDK's AMapLocationListener: receives the fixes of an AMapLocationClient.
package com.amap.api.location;

/** Called on the main thread with each fix. */
public interface AMapLocationListener {
	void onLocationChanged(AMapLocation location);
}
