/*
 * Adds a sign-up record to the course fields it inherits: the user, the timetable entry, the
 * sign-up id and state, and a place with coordinates, all set through setters.
 */
package com.fenratro.quanwang.bean;

/**
 * A course the user signed up for, parsed by hand in MyCourseResponse: the course itself plus the
 * sign-up record.
 */
public class MyCourseInfo extends ClassInfo{

	/**
	 * The coordinates are doubles that default to 0.0, so an instance whose position was never set
	 * holds 0.0, 0.0 rather than no value.
	 */
	private double latitude;
	private String location;
	private double longitude;
	private int sign_id;
	private int status;
	private int timetable_id;
	private int user_id;

	public void setLatitude(double latitude) {
		this.latitude = latitude;
	}

	public void setLocation(String location) {
		this.location = location;
	}

	public void setLongitude(double longitude) {
		this.longitude = longitude;
	}

	public int getSign_id() {
		return sign_id;
	}

	public void setSign_id(int sign_id) {
		this.sign_id = sign_id;
	}

	public int getStatus() {
		return status;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public int getTimetable_id() {
		return timetable_id;
	}

	public void setTimetable_id(int timetable_id) {
		this.timetable_id = timetable_id;
	}

	public int getUser_id() {
		return user_id;
	}

	public void setUser_id(int user_id) {
		this.user_id = user_id;
	}
}
