/*
 * Sums the sizes of, and deletes, the files under the app's internal and external cache
 * directories, walking subdirectories recursively; a directory adds only the sizes of the files
 * inside it.
 */
package com.fenratro.quanwang.utils;

import android.content.Context;

import java.io.File;
import java.text.DecimalFormat;

/**
 * 计算和清除应用缓存（内部缓存目录和外部缓存目录）
 */
public class DataCleanManager {

	/**
	 * 缓存大小，形如"0B"、"12.5KB"、"1.2MB"
	 */
	public static String getCacheSize(Context context) {
		long size = getFolderSize(context.getCacheDir()) + getFolderSize(context.getExternalCacheDir());
		// "0.##" keeps at most two decimals and drops trailing zeros, so 12800 bytes gives 12.5KB
		// and 1024 bytes gives 1KB.
		DecimalFormat format = new DecimalFormat("0.##");
		if (size < 1024) {
			return size + "B";
		} else if (size < 1024 * 1024) {
			return format.format(size / 1024.0) + "KB";
		} else if (size < 1024 * 1024 * 1024) {
			return format.format(size / (1024.0 * 1024)) + "MB";
		}
		return format.format(size / (1024.0 * 1024 * 1024)) + "GB";
	}

	/**
	 * 删除内部和外部缓存目录中的所有内容，目录本身保留
	 */
	public static void clearCache(Context context) {
		deleteContents(context.getCacheDir());
		deleteContents(context.getExternalCacheDir());
	}

	/**
	 * The external cache dir is null when there is no external storage.
	 */
	private static long getFolderSize(File dir) {
		long size = 0;
		// dir is null for the external cache when there is no external storage, and listFiles
		// gives null for an unreadable dir; both add zero.
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				size += file.isDirectory() ? getFolderSize(file) : file.length();
			}
		}
		return size;
	}

	private static void deleteContents(File dir) {
		File[] files = dir == null ? null : dir.listFiles();
		if (files != null) {
			for (File file : files) {
				if (file.isDirectory()) {
					deleteContents(file);
				}
				// Contents go first because File.delete fails on a non-empty directory; failed
				// deletes are ignored.
				file.delete();
			}
		}
	}
}
