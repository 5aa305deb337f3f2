/*
 * Null-or-empty checks on strings.
 */
package com.fenratro.quanwang.util;

/**
 * 字符串工具
 */
public class StringUtil {

	/**
	 * null或空串
	 */
	public static boolean isEmpty(String str) {
		// A string made only of spaces counts as not empty here.
		return str == null || str.length() == 0;
	}

	public static boolean isNotEmpty(String str) {
		return !isEmpty(str);
	}
}
