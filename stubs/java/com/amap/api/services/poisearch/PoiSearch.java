// Stand-in for the AMap SDK's PoiSearch: keyword search over the place list (see Place), answered
// on the main thread with code 0 (success, as the callers check it).
package com.amap.api.services.poisearch;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.amap.api.services.core.Place;
import com.amap.api.services.core.PoiItem;

import java.util.ArrayList;

/** Finds the places whose name or address contains the keyword, in the query's city if one is given. */
public class PoiSearch {
	private final Handler handler = new Handler(Looper.getMainLooper());
	private final Query query;
	private OnPoiSearchListener listener;

	public interface OnPoiSearchListener {
		void onPoiSearched(PoiResult result, int rCode);
	}

	/** Keyword, POI type (ignored: places have no type) and city ("" = whole country). */
	public static class Query {
		private final String keyword;
		private final String city;
		private int pageSize = 20;
		private int pageNum = 0;

		public Query(String keyword, String type, String city) {
			this.keyword = keyword;
			this.city = city;
		}

		public void setPageSize(int pageSize) {
			this.pageSize = pageSize;
		}

		/** Page index, from 0. */
		public void setPageNum(int pageNum) {
			this.pageNum = pageNum;
		}
	}

	public PoiSearch(Context context, Query query) {
		this.query = query;
	}

	public void setOnPoiSearchListener(OnPoiSearchListener listener) {
		this.listener = listener;
	}

	public void searchPOIAsyn() {
		ArrayList<PoiItem> found = new ArrayList<PoiItem>();
		for (Place place : Place.list()) {
			// A city name matches with or without its suffix: 南京 finds 南京市.
			if ((place.name.contains(query.keyword) || place.address.contains(query.keyword))
					&& place.city.contains(query.city)) {
				found.add(place.toPoiItem());
			}
		}
		int from = Math.min(query.pageNum * query.pageSize, found.size());
		int to = Math.min(from + query.pageSize, found.size());
		final PoiResult result = new PoiResult(new ArrayList<PoiItem>(found.subList(from, to)));
		handler.post(new Runnable() {
			@Override
			public void run() {
				listener.onPoiSearched(result, 0);
			}
		});
	}
}
