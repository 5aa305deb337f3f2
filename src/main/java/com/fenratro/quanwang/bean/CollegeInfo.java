/*
 * Read-only holder for the college text: the introduction, the principal's message and the
 * principalUrl string, all without setters.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * The college introduction and the principal's message.
 */
public class CollegeInfo implements Serializable{

	private String introduction;
	private String principalMessage;
	private String principalUrl;

	public String getIntroduction() {
		return introduction;
	}

	public String getPrincipalMessage() {
		return principalMessage;
	}

	public String getPrincipalUrl() {
		return principalUrl;
	}
}
