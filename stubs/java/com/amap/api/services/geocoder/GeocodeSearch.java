// Stand-in for the AMap SDK's GeocodeSearch: reverse geocodes against the place list (see Place)
// and answers on the main thread with code 0 (success, as the callers check it).
package com.amap.api.services.geocoder;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Place;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/** Reverse geocoding: the places within the query radius of its point, nearest first. */
public class GeocodeSearch {
	/** Coordinate type of AMap (GCJ-02) coordinates. */
	public static final String AMAP = "autonavi";

	private final Handler handler = new Handler(Looper.getMainLooper());
	private OnGeocodeSearchListener listener;

	public interface OnGeocodeSearchListener {
		void onRegeocodeSearched(RegeocodeResult result, int rCode);

		void onGeocodeSearched(GeocodeResult result, int rCode);
	}

	public GeocodeSearch(Context context) {
	}

	public void setOnGeocodeSearchListener(OnGeocodeSearchListener listener) {
		this.listener = listener;
	}

	public void getFromLocationAsyn(final RegeocodeQuery query) {
		List<Place> near = new ArrayList<Place>();
		for (Place place : Place.list()) {
			if (place.distance(query.point) <= query.radius) {
				near.add(place);
			}
		}
		Collections.sort(near, new Comparator<Place>() {
			@Override
			public int compare(Place a, Place b) {
				return Double.compare(a.distance(query.point), b.distance(query.point));
			}
		});
		List<PoiItem> pois = new ArrayList<PoiItem>();
		for (Place place : near) {
			pois.add(place.toPoiItem());
		}
		final RegeocodeResult result = new RegeocodeResult(new RegeocodeAddress(pois));
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onRegeocodeSearched(result, 0);
			}
		});
	}
}
