/*
 * Keeps a process-wide list of open activities. Pages register and unregister themselves; exit()
 * finishes them all and empties the list. All methods synchronize on the single instance.
 */
package com.garbedor.util;

import android.app.Activity;

import java.util.ArrayList;
import java.util.List;

/**
 * 已打开页面的登记表，exit() 关闭登记的所有页面（不结束进程）
 */
public class ExitApp {
	private static ExitApp instance;
	private final List<Activity> activityList = new ArrayList<Activity>();

	private ExitApp() {
	}

	public static synchronized ExitApp getInstance() {
		if (instance == null) {
			instance = new ExitApp();
		}
		return instance;
	}

	/** 登记页面 */
	public synchronized void addActivity(Activity activity) {
		// Duplicates are ignored, so registering the same page twice still needs only one
		// removeActivity.
		if (!activityList.contains(activity)) {
			activityList.add(activity);
		}
	}

	/** 移除页面 */
	public synchronized void removeActivity(Activity activity) {
		activityList.remove(activity);
	}

	/** 关闭所有登记的页面并清空登记表 */
	public synchronized void exit() {
		// Works on a copy and clears first, so removeActivity calls made while pages finish cannot
		// disturb the loop.
		List<Activity> list = new ArrayList<Activity>(activityList);
		activityList.clear();
		for (Activity activity : list) {
			// Null entries and pages that are already finishing are skipped.
			if (activity != null && !activity.isFinishing()) {
				activity.finish();
			}
		}
	}
}
