// Stand-in for the AMap SDK's place data (not an SDK class): the place list that location,
// reverse geocoding and POI search answer from. The file is named by the system property
// amap.places (default stubs/amap-places.txt), one place a line: name|address|province|city|district|lat|lon.
package com.amap.api.services.core;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.List;

/** One line of the place list. */
public class Place {
	public final String name;
	/** Street address, e.g. 中山路18号. */
	public final String address;
	public final String province;
	public final String city;
	public final String district;
	public final LatLonPoint point;

	private Place(String[] f) {
		name = f[0];
		address = f[1];
		province = f[2];
		city = f[3];
		district = f[4];
		point = new LatLonPoint(Double.parseDouble(f[5]), Double.parseDouble(f[6]));
	}

	/** The places of the list file, in file order (read on every call). */
	public static List<Place> list() {
		List<Place> places = new ArrayList<Place>();
		String path = System.getProperty("amap.places", "stubs/amap-places.txt");
		try {
			BufferedReader in = new BufferedReader(new InputStreamReader(new FileInputStream(path), "UTF-8"));
			try {
				String line;
				while ((line = in.readLine()) != null) {
					if (line.trim().length() > 0 && !line.startsWith("#")) {
						places.add(new Place(line.trim().split("\\|")));
					}
				}
			} finally {
				in.close();
			}
		} catch (IOException e) {
			throw new RuntimeException("AMap stand-in: cannot read place list " + path, e);
		}
		return places;
	}

	/** The place nearest to p. */
	public static Place nearest(LatLonPoint p) {
		Place best = null;
		for (Place place : list()) {
			if (best == null || place.distance(p) < best.distance(p)) {
				best = place;
			}
		}
		return best;
	}

	/** Distance in metres to p (flat-earth approximation, good at city scale). */
	public double distance(LatLonPoint p) {
		double dLat = Math.toRadians(p.getLatitude() - point.getLatitude());
		double dLon = Math.toRadians(p.getLongitude() - point.getLongitude())
				* Math.cos(Math.toRadians(point.getLatitude()));
		return 6371000 * Math.sqrt(dLat * dLat + dLon * dLon);
	}

	/** Full address as the SDK formats it, e.g. 江苏省南京市玄武区中山路18号 (a municipality is named once). */
	public String fullAddress() {
		return (province.equals(city) ? "" : province) + city + district + address;
	}

	public PoiItem toPoiItem() {
		return new PoiItem(point, name, address);
	}
}
