/*
 * Holds one verification request's parties, note, image URL and state as read-only strings filled
 * by reflective deserialization.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A friend or group verification request (IdentifyListResponse "verificationList"). status and
 * type are numeric strings.
 */
public class IdentifyInfo implements Serializable{

	private String authenticationInfo;
	private String id;
	private String requestName;
	private String responseName;
	/**
	 * Compare status and type as text, for example "0".equals(getStatus()), because == on strings
	 * tests identity and fails for equal values read from JSON.
	 */
	private String status;
	private String type;
	private String url;
	private String userid;

	public String getAuthenticationInfo() {
		return authenticationInfo;
	}

	public String getId() {
		return id;
	}

	public String getRequestName() {
		return requestName;
	}

	public String getResponseName() {
		return responseName;
	}

	public String getStatus() {
		return status;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getUserid() {
		return userid;
	}
}
