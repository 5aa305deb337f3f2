/*
 * Holds one timetable course, filled field by field through setters by a hand-written parser.
 * Serializable lets it be passed in Intent extras, and MyCourseInfo extends it. The date,
 * start-time and end-time fields come in numbered pairs, 1 and 2. Each is a separate string with
 * no check that they agree.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A course of the timetable, parsed by hand in CoursePreviewFragment from "list". MyCourseInfo
 * extends it with the signing-up data.
 */
public class ClassInfo implements Serializable{

	private String address;
	/**
	 * date1 and date2 are independent strings; nothing here orders them or checks their format.
	 */
	private String date1;
	private String date2;
	private String endTime1;
	private String endTime2;
	/**
	 * The only numeric field; an unset id stays 0.
	 */
	private int id;
	private String imageUrl;
	private String introduction;
	private String name;
	/**
	 * Times are kept as raw strings, so any formatting or comparison is up to the reader.
	 */
	private String startTime1;
	private String startTime2;
	/**
	 * Spelled with a lower-case i, unlike teacherName; the getter and setter follow the same
	 * spelling.
	 */
	private String teacherintroduction;
	private String teacherName;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getDate1() {
		return date1;
	}

	public void setDate1(String date1) {
		this.date1 = date1;
	}

	public String getDate2() {
		return date2;
	}

	public void setDate2(String date2) {
		this.date2 = date2;
	}

	public String getEndTime1() {
		return endTime1;
	}

	public void setEndTime1(String endTime1) {
		this.endTime1 = endTime1;
	}

	public String getEndTime2() {
		return endTime2;
	}

	public void setEndTime2(String endTime2) {
		this.endTime2 = endTime2;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getStartTime1() {
		return startTime1;
	}

	public void setStartTime1(String startTime1) {
		this.startTime1 = startTime1;
	}

	public String getStartTime2() {
		return startTime2;
	}

	public void setStartTime2(String startTime2) {
		this.startTime2 = startTime2;
	}

	public String getTeacherintroduction() {
		return teacherintroduction;
	}

	public void setTeacherintroduction(String teacherintroduction) {
		this.teacherintroduction = teacherintroduction;
	}

	public String getTeacherName() {
		return teacherName;
	}

	public void setTeacherName(String teacherName) {
		this.teacherName = teacherName;
	}
}
