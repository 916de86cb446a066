// Stand-in for the AMap SDK's AMapLocationClientOption: only once-only and interval change what the
// AMapLocationClient stand-in does; the other settings are accepted and have no effect.
package com.amap.api.location;

/** Settings of an AMapLocationClient. */
public class AMapLocationClientOption {
	public enum AMapLocationMode {
		Hight_Accuracy
	}

	boolean onceLocation = false;
	long interval = 2000;

	public void setLocationMode(AMapLocationMode mode) {
	}

	public void setNeedAddress(boolean needAddress) {
	}

	public void setOnceLocation(boolean onceLocation) {
		this.onceLocation = onceLocation;
	}

	public void setWifiActiveScan(boolean wifiActiveScan) {
	}

	public void setMockEnable(boolean mockEnable) {
	}

	/** Milliseconds between fixes. */
	public void setInterval(long interval) {
		this.interval = interval;
	}
}
