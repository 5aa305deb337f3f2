/*
 * Holds one event's id, theme, address, start time and image URL as read-only strings filled by
 * reflective deserialization; a missing key leaves null.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * An event of the event lists (HotEventsResponse "activityList").
 */
public class HotEventsInfo implements Serializable{

	private String address;
	private String id;
	private String imageUrl;
	private String starttime;
	private String theme;

	public String getAddress() {
		return address;
	}

	public String getId() {
		return id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public String getStarttime() {
		return starttime;
	}

	public String getTheme() {
		return theme;
	}
}
