package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * The seller of a special goods item, parsed by hand from "seller" in tegongxiangqingListResponse.
 */
public class tegongInfo implements Serializable{

	private int id;
	private String usericon;
	private String username;

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getUsericon() {
		return usericon;
	}

	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}

	public String getUsername() {
		return username;
	}

	public void setUsername(String username) {
		this.username = username;
	}
}
