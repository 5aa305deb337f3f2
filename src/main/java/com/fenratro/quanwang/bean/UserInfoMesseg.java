/*
 * Carries a user's profile as plain strings with a getter for each and no setters, so nothing in
 * this class changes a value once it is filled. Being Serializable, a whole profile can be kept
 * through PreferencesUtils.putObject.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A user's profile details (UserInfoResponse "userInfo"). sex is a numeric string.
 */
public class UserInfoMesseg implements Serializable{

	private String area;
	private String company;
	private String companyintroduce;
	private String companyurl;
	private String hobby;
	private String needresource;
	private String position;
	private String recenthappeninfo;
	/**
	 * Kept as text although it holds a number; nothing here parses it, so callers compare or
	 * convert it themselves.
	 */
	private String sex;
	private String signature;
	private String supplyresource;
	private String usericon;

	public String getArea() {
		return area;
	}

	public String getCompany() {
		return company;
	}

	public String getCompanyintroduce() {
		return companyintroduce;
	}

	public String getCompanyurl() {
		return companyurl;
	}

	public String getHobby() {
		return hobby;
	}

	public String getNeedresource() {
		return needresource;
	}

	public String getPosition() {
		return position;
	}

	public String getRecenthappeninfo() {
		return recenthappeninfo;
	}

	public String getSex() {
		return sex;
	}

	public String getSignature() {
		return signature;
	}

	public String getSupplyresource() {
		return supplyresource;
	}

	public String getUsericon() {
		return usericon;
	}
}
