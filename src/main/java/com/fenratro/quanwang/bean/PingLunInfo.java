/*
 * Holds one event comment's text, optional image URL, and its author's id, name and icon as
 * read-only strings filled by reflective deserialization.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A comment on an event (PingLunInfoResponse "commentinfo").
 */
public class PingLunInfo implements Serializable{

	private String content;
	private String imageUrl;
	private String usericon;
	private String userid;
	private String userName;

	public String getContent() {
		return content;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getUsericon() {
		return usericon;
	}

	public String getUserid() {
		return userid;
	}

	public String getUserName() {
		return userName;
	}
}
