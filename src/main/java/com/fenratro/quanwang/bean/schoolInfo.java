package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A school of the school list (SchoolInfoResponse "info").
 */
public class schoolInfo implements Serializable{

	private String id;
	private String schoolName;

	public String getId() {
		return id;
	}

	public String getSchoolName() {
		return schoolName;
	}
}
