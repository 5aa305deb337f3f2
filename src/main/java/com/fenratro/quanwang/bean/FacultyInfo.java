/*
 * Holds a teacher's id, name, photo URL and introduction as strings with getters only, so each
 * value comes from reflective deserialization and stays null when its key is missing.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A teacher of the faculty list (FacultyListResponse "teacherList").
 */
public class FacultyInfo implements Serializable{

	private String headUrl;
	private String id;
	private String introduction;
	private String teacherName;

	public String getHeadUrl() {
		return headUrl;
	}

	public String getId() {
		return id;
	}

	public String getIntroduction() {
		return introduction;
	}

	public String getTeacherName() {
		return teacherName;
	}
}
