/*
 * Holds a notice's name, date, introduction and two image references as read-only strings filled
 * by reflective deserialization.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A notice of the notice list (FirstResponse "noticeList").
 */
public class FirstActivityInfo implements Serializable{

	private String noticeDate;
	private String noticeImgUrl;
	/**
	 * Gson matches the field name as written, so the source key must have exactly this spelling
	 * for the field to be filled.
	 */
	private String noticeIntrouce;
	private String noticeName;
	private String thumb;

	public String getNoticeDate() {
		return noticeDate;
	}

	public String getNoticeImgUrl() {
		return noticeImgUrl;
	}

	public String getNoticeIntrouce() {
		return noticeIntrouce;
	}

	public String getNoticeName() {
		return noticeName;
	}

	public String getThumb() {
		return thumb;
	}
}
