// Stand-in for the AMap SDK's AMapLocation: one fix of the AMapLocationClient stand-in, with the
// address of the nearest place of the place list.
package com.amap.api.location;

/** A successful fix: point, city and full address. */
public class AMapLocation {
	public static final int LOCATION_SUCCESS = 0;

	private final double latitude;
	private final double longitude;
	private final String city;
	private final String address;

	AMapLocation(double latitude, double longitude, String city, String address) {
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.address = address;
	}

	/** Always LOCATION_SUCCESS: the stand-in device never fails. */
	public int getErrorCode() {
		return LOCATION_SUCCESS;
	}

	public String getErrorInfo() {
		return "success";
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	/** City with its suffix, e.g. 南京市. */
	public String getCity() {
		return city;
	}

	/** Full address, e.g. 江苏省南京市玄武区中山路18号. */
	public String getAddress() {
		return address;
	}
}
