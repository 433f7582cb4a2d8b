/* Stand-in for the AMap location SDK: one location result. errorCode 0 means a fix; any other code
 * is a failure, explained by errorInfo. */
package com.amap.api.location;

public class AMapLocation {
	private final int errorCode;
	private final String errorInfo;
	private double latitude;
	private double longitude;
	private String city;
	private String cityCode;
	private String address;

	AMapLocation(int errorCode, String errorInfo) {
		this.errorCode = errorCode;
		this.errorInfo = errorInfo;
	}

	AMapLocation(double latitude, double longitude, String city, String cityCode, String address) {
		this(0, "success");
		this.latitude = latitude;
		this.longitude = longitude;
		this.city = city;
		this.cityCode = cityCode;
		this.address = address;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorInfo() {
		return errorInfo;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}

	public String getCity() {
		return city;
	}

	public String getCityCode() {
		return cityCode;
	}

	public String getAddress() {
		return address;
	}
}
