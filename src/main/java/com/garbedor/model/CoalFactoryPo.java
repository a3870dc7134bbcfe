/*
 * Holds one coal list row as a read-only value. Every field is set once in the constructor and
 * only read back through getters; targetThree has no getter.
 */
package com.garbedor.model;

/**
 * 煤炭列表的一行: 电厂, 两个指标值, 以及 targetOne 占 targetTwo 的百分比.
 */
public class CoalFactoryPo {

	private String factoryId;
	private String factoryName;
	/**
	 * The two figures stay as strings, so any parsing or number formatting happens where the row
	 * is built or shown.
	 */
	private String targetOne;
	private String targetTwo;
	/** 两处调用都传 "" */
	private String targetThree;
	/** targetOne / targetTwo * 100, targetTwo 为 0 时为 0 */
	private float percent;

	/**
	 * Stores every argument as given, with no check, so percent must already be worked out by the
	 * caller.
	 */
	public CoalFactoryPo(String factoryId, String factoryName, String targetOne, String targetTwo,
			String targetThree, float percent) {
		this.factoryId = factoryId;
		this.factoryName = factoryName;
		this.targetOne = targetOne;
		this.targetTwo = targetTwo;
		this.targetThree = targetThree;
		this.percent = percent;
	}

	public String getFactoryId() {
		return factoryId;
	}

	public String getFactoryName() {
		return factoryName;
	}

	public String getTargetOne() {
		return targetOne;
	}

	public String getTargetTwo() {
		return targetTwo;
	}

	public float getPercent() {
		return percent;
	}
}
