/*
 * Empties the app's internal cache directory and, when external storage is mounted, the external
 * cache directory. Nested folders are removed depth-first.
 */
package com.garbedor.util;

import android.content.Context;
import android.os.Environment;

import java.io.File;

/**
 * 清除应用缓存
 */
public class DataCleanManager {

	/**
	 * 删除内部缓存目录和外部缓存目录里的全部内容（目录本身保留）
	 */
	public static void clearAllCache(Context context) throws Exception {
		deleteContents(context.getCacheDir());
		if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
			deleteContents(context.getExternalCacheDir());
		}
	}

	private static void deleteContents(File dir) {
		// A null or non-directory argument does nothing. getExternalCacheDir can return null.
		if (dir == null || !dir.isDirectory()) {
			return;
		}
		File[] children = dir.listFiles();
		if (children == null) {
			return;
		}
		for (File child : children) {
			if (child.isDirectory()) {
				// Subfolders are emptied first because File.delete cannot remove a directory that
				// still has content. Delete results are not checked.
				deleteContents(child);
			}
			child.delete();
		}
	}
}
