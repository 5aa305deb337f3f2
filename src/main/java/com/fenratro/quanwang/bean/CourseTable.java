/*
 * Read-only holder for one timetable entry: campus, course name, id and url, all strings with
 * getters only, and Serializable so it can travel in Intent extras.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A course timetable entry (CourseSkipResponse / CourseTableResponse).
 */
public class CourseTable implements Serializable{

	private String campusName;
	private String courseName;
	private String id;
	private String url;

	public String getCampusName() {
		return campusName;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}
}
