/*
 * Forwards to CommonUtil.md5 under a second class name.
 */
package com.fenratro.quanwang.utils;

import com.fenratro.quanwang.util.CommonUtil;

/**
 * MD5（小写十六进制），同CommonUtil.md5
 */
public class Md5Util {

	public static String md5(String str) {
		return CommonUtil.md5(str);
	}
}
