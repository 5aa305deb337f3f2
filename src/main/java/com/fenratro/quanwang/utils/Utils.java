/*
 * URL-encoding, plus a check for characters that need four UTF-8 bytes, offered under five extra
 * alias names.
 */
package com.fenratro.quanwang.utils;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

public class Utils {

	/**
	 * UTF-8 url编码，null返回空串
	 */
	public static String urlEncode(String str) {
		// Null becomes an empty string rather than "null".
		if (str == null) {
			return "";
		}
		try {
			// Form encoding: a space becomes "+", so "a b&c" gives "a+b%26c".
			return URLEncoder.encode(str, "UTF-8");
		} catch (UnsupportedEncodingException e) {
			// Every Java platform supports UTF-8, so this fallback to the raw text is not reached
			// in practice.
			return str;
		}
	}

	/**
	 * 是否含有特殊字符：UTF-8编码占4个字节的字符（emoji等）。Emoji tokens such as "[微笑]" are plain
	 * text and pass.
	 */
	public static boolean containsSpecialChars(String str) throws UnsupportedEncodingException {
		// str must not be null; continuation bytes (10xxxxxx) and lead bytes of shorter sequences
		// never match the test.
		for (byte b : str.getBytes("utf-8")) {
			// 0xF0-0xF7 start a 4-byte sequence
			if ((b & 0xF8) == 0xF0) {
				// The mask keeps the top five bits, and 11110 marks the lead byte of a character
				// above U+FFFF; U+1F600, for example, has lead byte 0xF0.
				return true;
			}
		}
		return false;
	}

	/**
	 * This and the four methods below are alternate names that return the same result.
	 */
	public static boolean containsSpecialChar(String str) throws UnsupportedEncodingException {
		return containsSpecialChars(str);
	}

	public static boolean containsSpecialCharacters(String str) throws UnsupportedEncodingException {
		return containsSpecialChars(str);
	}

	public static boolean hasSpecialChar(String str) throws UnsupportedEncodingException {
		return containsSpecialChars(str);
	}

	public static boolean hasSpecialCharacters(String str) throws UnsupportedEncodingException {
		return containsSpecialChars(str);
	}

	public static boolean hasSpecialChars(String str) throws UnsupportedEncodingException {
		return containsSpecialChars(str);
	}
}
