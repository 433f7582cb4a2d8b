/*
 * Value holder for one location result; the @Expose fields are what Gson serializes when exposure
 * filtering is on. clone and unite both copy every field. Equality looks only at coordinates.
 */
package com.telnovan.extend.lbs;

import com.google.gson.annotations.Expose;

/**
 * 描述：位置信息类
 */
public class LbsInfo implements Cloneable {
	@Expose
	public int cityId;
	@Expose
	public String cityCode;
	@Expose
	public String cityName;
	@Expose
	public String address;
	@Expose
	public double longitude;
	@Expose
	public double latitude;
	@Expose
	public boolean isO2O = false;
	// 是否获取成功
	@Expose
	public boolean isSuccess = false;

	public LbsInfo() {
	}

	public LbsInfo(int cityID, String cityName) {
		this.cityId = cityID;
		this.cityName = cityName;
	}

	/**
	 * Builds a new instance and fills it via unite instead of calling super.clone.
	 */
	public LbsInfo clone() {
		LbsInfo info = new LbsInfo();
		unite(info);
		return info;
	}

	public boolean equals(Object o) {
		if (null == o) {
			return false;
		} else if (this == o) {
			return true;
		}
		// Any argument that is not an LbsInfo throws ClassCastException here. Two infos with the
		// same coordinates but different cities are equal.
		LbsInfo info = (LbsInfo) o;
		return this.longitude == info.longitude && this.latitude == info.latitude;
	}

	@Override
	public String toString() {
		return "LbsInfo [cityId=" + cityId + ", cityCode=" + cityCode
				+ ", cityName=" + cityName + ", address=" + address
				+ ", longitude=" + longitude + ", latitude=" + latitude
				+ ", isO2O=" + isO2O + ", isSuccess=" + isSuccess + "]";
	}

	/**
	 * Copies from this into the argument, overwriting all eight fields; the argument must be
	 * non-null.
	 */
	public void unite(LbsInfo info) {
		info.cityId = this.cityId;
		info.cityCode = this.cityCode;
		info.cityName = this.cityName;
		info.address = this.address;
		info.longitude = this.longitude;
		info.latitude = this.latitude;
		info.isO2O = this.isO2O;
		info.isSuccess = this.isSuccess;
	}

}
