/*
 * Holds one plant marker as a read-only, serializable value. It is filled once through the
 * constructor and read through getters.
 */
package com.garbedor.model;

import java.io.Serializable;

/**
 * 地图上的电厂 (放进 marker 的 Bundle, 所以可序列化).
 */
public class FactoryLocationPo implements Serializable {

	/**
	 * The fixed serialVersionUID keeps instances stored in a Bundle readable if fields are added.
	 */
	private static final long serialVersionUID = 1L;

	private String factoryId;
	private String factoryName;
	/** "1" 火电, "2" 风电, "3" 光伏 */
	private String type;
	private double longitude;
	private double latitude;
	/** 所属国家的下标 ("0", "1", ...) */
	private String countryId;

	/**
	 * Unlike CountryLocationPo, longitude comes before latitude here, and each argument goes into
	 * the field of the same name with no swap.
	 */
	public FactoryLocationPo(String factoryId, String factoryName, String type, double longitude, double latitude,
			String countryId) {
		this.factoryId = factoryId;
		this.factoryName = factoryName;
		this.type = type;
		this.longitude = longitude;
		this.latitude = latitude;
		this.countryId = countryId;
	}

	public String getFactoryId() {
		return factoryId;
	}

	public String getFactoryName() {
		return factoryName;
	}

	public String getType() {
		return type;
	}

	public double getLongitude() {
		return longitude;
	}

	public double getLatitude() {
		return latitude;
	}

	public String getCountryId() {
		return countryId;
	}
}
