package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A friend of the contact list (yaoqingFriendListResponse "info"). checked and sortLetters are
 * set on the client, not sent by the server.
 */
public class friendlistInfo implements Serializable{

	private boolean checked;
	private String companyName;
	private int id;
	private String position;
	private String sortLetters;
	private String usericon;
	private int userid;
	private String userName;

	public boolean isChecked() {
		return checked;
	}

	public void setChecked(boolean checked) {
		this.checked = checked;
	}

	public String getCompanyName() {
		return companyName;
	}

	public int getId() {
		return id;
	}

	public String getPosition() {
		return position;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public String getUsericon() {
		return usericon;
	}

	public int getUserid() {
		return userid;
	}

	public String getUserName() {
		return userName;
	}
}
