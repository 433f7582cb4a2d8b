/*
 * Serializable record of one address-search hit: place name, district, and coordinates as double
 * longitude and latitude.
 */
package com.telnovan.sword.data.entity;

import java.io.Serializable;

/**
 * 地址搜索结果(名称、区域、经纬度)
 */
public class AddressResult implements Serializable {
	private static final long serialVersionUID = 1L;

	/** 地点名称 */
	public String name;
	/** 所在区域 */
	public String district;
	/** 经度 */
	public double longitude;
	/** 纬度 */
	public double latitude;
}
