package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A campus of the campus list (xiaoquInfoResponse "campusInfo").
 */
public class xiaoquInfo implements Serializable{

	private String campusName;
	private String id;

	public String getCampusName() {
		return campusName;
	}

	public String getId() {
		return id;
	}
}
