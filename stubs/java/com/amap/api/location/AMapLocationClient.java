// Stand-in for the AMap SDK's AMapLocationClient: a device whose position is the system property
// amap.fix ("lat,lon"; default: the first place of the place list, see Place). Each fix carries
// the city and address of the nearest place.
package com.amap.api.location;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.LatLonPoint;
import com.amap.api.services.core.Place;

/**
 * startLocation delivers a fix on the main thread, then again every interval ms unless the option
 * is once-only, until stopLocation or onDestroy.
 */
public class AMapLocationClient {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private AMapLocationClientOption option = new AMapLocationClientOption();
	private AMapLocationListener listener;

	private final Runnable fix = new Runnable() {
		@Override
		public void run() {
			// Scheduled before delivery, so a listener that stops the client cancels it.
			if (!option.onceLocation) {
				handler.postDelayed(this, option.interval);
			}
			listener.onLocationChanged(locate());
		}
	};

	public AMapLocationClient(Context context) {
	}

	public void setLocationOption(AMapLocationClientOption option) {
		this.option = option;
	}

	public void setLocationListener(AMapLocationListener listener) {
		this.listener = listener;
	}

	public void startLocation() {
		handler.removeCallbacks(fix);
		handler.post(fix);
	}

	public void stopLocation() {
		handler.removeCallbacks(fix);
	}

	public void onDestroy() {
		stopLocation();
	}

	/** Reads the device position now and reverse geocodes it against the place list. */
	private static AMapLocation locate() {
		String setting = System.getProperty("amap.fix");
		LatLonPoint p;
		if (setting == null) {
			p = Place.list().get(0).point;
		} else {
			String[] f = setting.split(",");
			p = new LatLonPoint(Double.parseDouble(f[0].trim()), Double.parseDouble(f[1].trim()));
		}
		Place place = Place.nearest(p);
		return new AMapLocation(p.getLatitude(), p.getLongitude(), place.city, place.fullAddress());
	}
}
