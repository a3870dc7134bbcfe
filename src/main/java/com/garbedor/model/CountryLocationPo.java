/*
 * Holds one country marker as a read-only, serializable value. It is filled only through the
 * constructor and read only through getters.
 */
package com.garbedor.model;

import java.io.Serializable;

/**
 * 地图上的国家 (放进 marker 的 Bundle, 所以可序列化).
 * MapActivity 把国家放在 LatLng(getLongitude(), getLatitude()), 所以构造时第4个参数 (服务端的 x, 经度)
 * 存为 latitude, 第5个参数 (服务端的 y, 纬度) 存为 longitude: 服务端国家和电厂都按 x=经度, y=纬度 发送即可.
 */
public class CountryLocationPo implements Serializable {

	/**
	 * The fixed serialVersionUID keeps a stored instance readable if fields are added later.
	 */
	private static final long serialVersionUID = 1L;

	private String countryId;
	private String countryName;
	/** 点击国家后的缩放级别 */
	private int scale;
	private double latitude;
	private double longitude;

	/**
	 * Stores each argument as passed, with no swap or range check. Which server value ends up in
	 * latitude or longitude is decided entirely by the argument order the caller uses.
	 */
	public CountryLocationPo(String countryId, String countryName, int scale, double latitude, double longitude) {
		this.countryId = countryId;
		this.countryName = countryName;
		this.scale = scale;
		this.latitude = latitude;
		this.longitude = longitude;
	}

	public String getCountryId() {
		return countryId;
	}

	public String getCountryName() {
		return countryName;
	}

	public int getScale() {
		return scale;
	}

	public double getLatitude() {
		return latitude;
	}

	public double getLongitude() {
		return longitude;
	}
}
