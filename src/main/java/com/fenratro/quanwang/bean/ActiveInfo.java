package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * An event's details from ActiveInfoResponse "activeList". activedate is set separately from the
 * reply's top-level "activedate"; count and quota are numeric strings.
 */
public class ActiveInfo implements Serializable{

	private String activedate;
	private String address;
	private String count;
	private String createUserName;
	private String imageUrl;
	private String introduction;
	private String quota;
	private String starttime;
	private String theme;

	public String getActivedate() {
		return activedate;
	}

	public void setActivedate(String activedate) {
		this.activedate = activedate;
	}

	public String getAddress() {
		return address;
	}

	public String getCount() {
		return count;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getQuota() {
		return quota;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getTheme() {
		return theme;
	}
}
