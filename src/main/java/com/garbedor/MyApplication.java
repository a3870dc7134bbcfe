/*
 * Initialises xUtils once, when the process starts and before any activity injects its views.
 */
package com.garbedor;

import android.app.Application;

import org.xutils.x;

/**
 * 应用入口：初始化 xUtils，之后各页面的 @ContentView/@ViewInject/@Event 注入才会生效
 */
public class MyApplication extends Application {
	@Override
	public void onCreate() {
		super.onCreate();
		x.Ext.init(this);
	}
}
