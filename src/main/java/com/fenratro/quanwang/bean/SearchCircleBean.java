/*
 * Holds one found circle's school, campus, address, logo URL and invite code as read-only strings
 * filled by reflective deserialization; a missing key leaves null.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A campus circle found by search (SearchVerifyActivity, "info").
 */
public class SearchCircleBean implements Serializable{

	private String address;
	private String campusName;
	private String inviteCode;
	private String logoUrl;
	private String schoolName;

	public String getAddress() {
		return address;
	}

	public String getCampusName() {
		return campusName;
	}

	public String getInviteCode() {
		return inviteCode;
	}

	public String getLogoUrl() {
		return logoUrl;
	}

	public String getSchoolName() {
		return schoolName;
	}
}
