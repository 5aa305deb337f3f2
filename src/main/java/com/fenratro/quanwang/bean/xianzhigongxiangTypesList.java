package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A goods category of the idle-share market (xianzhigongxiangListResponse "shareTpyeList").
 */
public class xianzhigongxiangTypesList implements Serializable{

	private String icon;
	private int id;
	private String name;

	public String getIcon() {
		return icon;
	}

	public int getId() {
		return id;
	}

	public String getName() {
		return name;
	}
}
