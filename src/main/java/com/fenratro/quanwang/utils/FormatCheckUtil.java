/*
 * Checks that a string is 11 digits, starting with 1 and then 3, 4, 5, 7 or 8.
 */
package com.fenratro.quanwang.utils;

import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class FormatCheckUtil {


	/**
	 * 手机号码  格式为：13、14、15、17、18开头的11位数字
	 */
	public static boolean isPhoneNumber(String str){
		boolean tag;
		Pattern pattern2 = Pattern.compile("[1][34578]\\d{9}");
		Matcher matcher2 = pattern2.matcher(str);
		// The whole string must fit: "13800000000" passes, but "138000000001" fails.
		tag=matcher2.matches();//只能判断这串字符串是否符合pattern2标准里面的格式，而matcher.find(),可以在这个字符串中进行查找，只要有符合的子串
		return tag;
	}

}
