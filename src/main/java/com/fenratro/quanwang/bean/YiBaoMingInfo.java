package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A user who has signed up for an event (YIBaoMingInfoResponse "userinfo").
 */
public class YiBaoMingInfo implements Serializable{

	private int id;
	private String mobile;
	private String usericon;
	private String username;

	public int getId() {
		return id;
	}

	public String getMobile() {
		return mobile;
	}

	public String getUsericon() {
		return usericon;
	}

	public String getUsername() {
		return username;
	}
}
