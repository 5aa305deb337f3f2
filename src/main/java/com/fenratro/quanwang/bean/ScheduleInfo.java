/*
 * Holds one scheduled course's name, teacher, place, times, introduction and two URLs as read-only
 * strings filled by reflective deserialization.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A scheduled course (CoursePredictionResponse "courseList", CourseArrangeInfoResponse
 * "courseInfo").
 */
public class ScheduleInfo implements Serializable{

	private String address;
	private String courseName;
	private String coursePageUrl;
	/**
	 * Times stay as text, and comparing them as strings matches time order only when every value
	 * uses one fixed-width format, so otherwise parse them first.
	 */
	private String endTime;
	private String id;
	private String introduce;
	private String lecturer;
	private String startTime;
	private String teacherName;
	private String url;

	public String getAddress() {
		return address;
	}

	public String getCourseName() {
		return courseName;
	}

	public String getCoursePageUrl() {
		return coursePageUrl;
	}

	public String getEndTime() {
		return endTime;
	}

	public String getId() {
		return id;
	}

	public String getIntroduce() {
		return introduce;
	}

	public String getLecturer() {
		return lecturer;
	}

	public String getStartTime() {
		return startTime;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public String getUrl() {
		return url;
	}
}
