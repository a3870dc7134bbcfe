/*
 * Holds a unit's id and name as a read-only pair, set once in the constructor.
 */
package com.garbedor.model;

/**
 * 机组: id 和名称 (地图页机组列表).
 */
public class UnitPo {

	private String unitId;
	private String unitName;

	public UnitPo(String unitId, String unitName) {
		this.unitId = unitId;
		this.unitName = unitName;
	}

	public String getUnitId() {
		return unitId;
	}

	public String getUnitName() {
		return unitName;
	}
}
