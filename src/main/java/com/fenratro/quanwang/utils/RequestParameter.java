/*
 * An immutable name and value pair for a request, serializable with a fixed version id.
 */
package com.fenratro.quanwang.utils;

import java.io.Serializable;

/**
 * 请求参数，name=value
 */
public class RequestParameter implements Serializable {
	/**
	 * A fixed id lets serialized pairs still be read after compatible edits to the class.
	 */
	private static final long serialVersionUID = 1L;

	private String name;
	private String value;

	public RequestParameter(String name, String value) {
		this.name = name;
		this.value = value;
	}

	public String getName() {
		return name;
	}

	public String getValue() {
		return value;
	}
}
