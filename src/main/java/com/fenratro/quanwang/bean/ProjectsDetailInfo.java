/*
 * Holds a project's explanation text and a URL as read-only strings filled by reflective
 * deserialization.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A project's details (ProjectsDetailInfoResponse "detailInfo").
 */
public class ProjectsDetailInfo implements Serializable{

	private String explain;
	private String url;

	public String getExplain() {
		return explain;
	}

	public String getUrl() {
		return url;
	}
}
