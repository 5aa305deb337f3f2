/*
 * Holds a raw JSON string from the constructor, unparsed.
 */
package com.fenratro.quanwang.util;

public class ParseCommentListJson {
	public String json;
	public ParseCommentListJson(String json) {
		this.json=json;
	}
}
