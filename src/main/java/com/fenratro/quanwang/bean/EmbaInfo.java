/*
 * Holds one text field with no setter, so only reflective deserialization fills it.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * The EMBA introduction text.
 */
public class EmbaInfo implements Serializable{

	private String introduce;

	public String getIntroduce() {
		return introduce;
	}
}
