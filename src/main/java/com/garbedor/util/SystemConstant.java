package com.garbedor.util;

/**
 * 全局变量
 */
public class SystemConstant {
	/** 上次按返回键的时间（毫秒），各页面共用，用于连按两次退出 */
	public static long onKeyDownTime = 0;
}
