package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * The hot line; name holds the phone number text.
 */
public class HotLineInfo implements Serializable{

	private String name;

	public String getName() {
		return name;
	}
}
