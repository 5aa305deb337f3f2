package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A user who has signed up for a course (CourseSignPeopleResponse "courseUsers").
 */
public class CourseSignPeopleInfo implements Serializable{

	private String userIcon;
	private String userid;
	private String userName;

	public String getUserIcon() {
		return userIcon;
	}

	public String getUserid() {
		return userid;
	}

	public String getUserName() {
		return userName;
	}
}
