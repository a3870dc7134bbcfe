/*
 * Holds one unit's environmental readings as a read-only row. All values are strings, set once in
 * the constructor and returned unchanged by getters. Parsing and display formatting therefore
 * belong to the caller.
 */
package com.garbedor.model;

/**
 * 环保监测列表的一行: 一台机组的实时环保数据.
 */
public class EnvironmentalFactoryPo {

	private String factoryId;
	private String factoryName;
	private String unitInfoId;
	private String unitInfoName;
	private String so2;
	private String nox;
	private String yc;
	/** 有功 (yg) */
	private String activePower;
	/** 负荷率 (fhPercent) */
	private String load;
	private String o2;

	/**
	 * Ten positional String parameters of the same type, so the compiler cannot catch a swapped
	 * pair. The order is: plant id and name, unit id and name, so2, nox, yc, active power, load,
	 * then o2.
	 */
	public EnvironmentalFactoryPo(String factoryId, String factoryName, String unitInfoId, String unitInfoName,
			String so2, String nox, String yc, String activePower, String load, String o2) {
		this.factoryId = factoryId;
		this.factoryName = factoryName;
		this.unitInfoId = unitInfoId;
		this.unitInfoName = unitInfoName;
		this.so2 = so2;
		this.nox = nox;
		this.yc = yc;
		this.activePower = activePower;
		this.load = load;
		this.o2 = o2;
	}

	public String getFactoryId() {
		return factoryId;
	}

	public String getFactoryName() {
		return factoryName;
	}

	public String getUnitInfoId() {
		return unitInfoId;
	}

	public String getUnitInfoName() {
		return unitInfoName;
	}

	public String getSo2() {
		return so2;
	}

	public String getNox() {
		return nox;
	}

	public String getYc() {
		return yc;
	}

	public String getActivePower() {
		return activePower;
	}

	public String getLoad() {
		return load;
	}

	public String getO2() {
		return o2;
	}
}
