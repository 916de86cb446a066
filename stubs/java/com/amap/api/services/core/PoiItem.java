// Stand-in for the AMap SDK's PoiItem: one place found by a search, made from the place list.
package com.amap.api.services.core;

/** A place: its name (title), street address (snippet) and point. */
public class PoiItem {
	private final LatLonPoint point;
	private final String title;
	private final String snippet;

	public PoiItem(LatLonPoint point, String title, String snippet) {
		this.point = point;
		this.title = title;
		this.snippet = snippet;
	}

	public LatLonPoint getLatLonPoint() {
		return point;
	}

	public String getTitle() {
		return title;
	}

	public String getSnippet() {
		return snippet;
	}
}
