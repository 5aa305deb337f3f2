package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A module of the home grid (LoginResponse "modular", stored as "modular"). funcCode "1".."6"
 * picks the module.
 */
public class xuexiInfo implements Serializable{

	private String funcCode;
	private String funcName;
	private String imageUrl;

	public xuexiInfo() {
	}

	public xuexiInfo(String funcCode, String funcName, String imageUrl) {
		this.funcCode = funcCode;
		this.funcName = funcName;
		this.imageUrl = imageUrl;
	}

	public String getFuncCode() {
		return funcCode;
	}

	public String getFuncName() {
		return funcName;
	}

	public String getImageUrl() {
		return imageUrl;
	}
}
