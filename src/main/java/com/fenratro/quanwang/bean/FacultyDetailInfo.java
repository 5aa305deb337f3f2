package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A teacher's photo and introduction (FacultyDetailInfoResponse "detailInfo").
 */
public class FacultyDetailInfo implements Serializable{

	private String headUrl;
	private String introduction;

	public String getHeadUrl() {
		return headUrl;
	}

	public String getIntroduction() {
		return introduction;
	}
}
