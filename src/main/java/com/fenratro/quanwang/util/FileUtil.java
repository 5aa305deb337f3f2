/*
 * Empties a directory depth first, keeping the directory itself.
 */
package com.fenratro.quanwang.util;

import java.io.File;

/**
 * 文件工具
 */
public class FileUtil {

	/**
	 * 删除目录中的所有文件和子目录，目录本身保留
	 */
	public static void clearDirectory(String dirPath) {
		File[] files = new File(dirPath).listFiles();
		if (files == null) {
			return;
		}
		for (File file : files) {
			if (file.isDirectory()) {
				clearDirectory(file.getPath());
			}
			// Runs after the recursion because File.delete refuses a non-empty directory; failed
			// deletes are ignored.
			file.delete();
		}
	}
}
