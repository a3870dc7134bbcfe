/*
 * Holds the logged-in user's identity, current and default plant, unit lists and permission flags
 * as a mutable bean. All state is plain String fields written by setters and read by getters.
 * Nothing is derived or checked here, so each value is exactly what was last set. Because it is
 * Serializable and no field is transient, every field, the password included, goes wherever a
 * serialized instance is written.
 */
package com.garbedor.model;

import java.io.Serializable;

/**
 * 登录用户, 由 SystemHelper 以 "currentDoctor" 保存.
 */
public class EbUser implements Serializable {

	/**
	 * The fixed serialVersionUID lets a stored user still be read after fields are added.
	 */
	private static final long serialVersionUID = 1L;

	/** 模块: "1" 公司, "2" 公司(无财务), "3" 单厂, "4" 集团 */
	private String moduleId;
	/** 集团id */
	private String groupPlantId;
	/** 集团名称 */
	private String groupPlantName;
	/** 电厂id */
	private String plantInfoId;
	/** 电厂名称 */
	private String plantInfoName;
	/** 电厂类型: "1" 火电, "2" 风电, 其他 光伏 */
	private String plantType;
	/** 默认电厂类型 */
	private String defaultPlantType;
	/** 默认电厂id */
	private String defaultPlantInfoId;
	/** 默认电厂名称 */
	private String defaultPlantInfoName;
	/** 机组id, 逗号分隔 */
	private String plantInfoUnits;
	/** 机组名称, 逗号分隔, 与机组id同序 */
	private String plantInfoUnitNames;
	/** "1" 可以填报日报 */
	private String showRecord;
	/** 用户id */
	private String userId;
	/** 登录名 */
	private String userName;
	/** 密码 */
	private String userPass;
	/** 姓名 */
	private String realName;
	/** 部门 */
	private String department;
	/** 单位 */
	private String company;

	/**
	 * Leaves every field null; callers fill the user through the setters after constructing it.
	 */
	public EbUser() {
	}

	public String getModuleId() {
		return moduleId;
	}

	/**
	 * Setters store the value without validation or trimming, so null and empty strings are kept
	 * as they are.
	 */
	public void setModuleId(String moduleId) {
		this.moduleId = moduleId;
	}

	public String getGroupPlantId() {
		return groupPlantId;
	}

	public void setGroupPlantId(String groupPlantId) {
		this.groupPlantId = groupPlantId;
	}

	public String getGroupPlantName() {
		return groupPlantName;
	}

	public void setGroupPlantName(String groupPlantName) {
		this.groupPlantName = groupPlantName;
	}

	public String getPlantInfoId() {
		return plantInfoId;
	}

	public void setPlantInfoId(String plantInfoId) {
		this.plantInfoId = plantInfoId;
	}

	public String getPlantInfoName() {
		return plantInfoName;
	}

	public void setPlantInfoName(String plantInfoName) {
		this.plantInfoName = plantInfoName;
	}

	public String getPlantType() {
		return plantType;
	}

	public void setPlantType(String plantType) {
		this.plantType = plantType;
	}

	public String getDefaultPlantType() {
		return defaultPlantType;
	}

	public void setDefaultPlantType(String defaultPlantType) {
		this.defaultPlantType = defaultPlantType;
	}

	public String getDefaultPlantInfoId() {
		return defaultPlantInfoId;
	}

	public void setDefaultPlantInfoId(String defaultPlantInfoId) {
		this.defaultPlantInfoId = defaultPlantInfoId;
	}

	public String getDefaultPlantInfoName() {
		return defaultPlantInfoName;
	}

	public void setDefaultPlantInfoName(String defaultPlantInfoName) {
		this.defaultPlantInfoName = defaultPlantInfoName;
	}

	public String getPlantInfoUnits() {
		return plantInfoUnits;
	}

	public void setPlantInfoUnits(String plantInfoUnits) {
		this.plantInfoUnits = plantInfoUnits;
	}

	public String getPlantInfoUnitNames() {
		return plantInfoUnitNames;
	}

	public void setPlantInfoUnitNames(String plantInfoUnitNames) {
		this.plantInfoUnitNames = plantInfoUnitNames;
	}

	public String getShowRecord() {
		return showRecord;
	}

	public void setShowRecord(String showRecord) {
		this.showRecord = showRecord;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public String getUserPass() {
		return userPass;
	}

	public void setUserPass(String userPass) {
		this.userPass = userPass;
	}

	public String getRealName() {
		return realName;
	}

	public void setRealName(String realName) {
		this.realName = realName;
	}

	public String getDepartment() {
		return department;
	}

	public void setDepartment(String department) {
		this.department = department;
	}

	public String getCompany() {
		return company;
	}

	public void setCompany(String company) {
		this.company = company;
	}
}
