/*
 * Holds one teacher's profile, filled field by field through setters. Only the photo URL,
 * introduction and name have getters. The other fields can be set but cannot be read through this
 * class, though Java serialization still writes them because none is transient.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A teacher of a platform company, parsed by hand in TeacherInfoFragment.
 */
public class TeacherInfo implements Serializable{

	private String achievement;
	/**
	 * The birthday is kept as text, with no date parsing or format check.
	 */
	private String birthday;
	/**
	 * briefIntroduction and introduction are independent fields, and only introduction has a
	 * getter, so text set through setBriefIntroduction cannot be read back here.
	 */
	private String briefIntroduction;
	private String graduatedSchool;
	private String handUrl;
	private int id;
	private String introduction;
	private String mobile;
	private String name;
	private String nation;
	private String nationality;
	private String placeOfBirth;
	private String title;
	private String vocation;
	private String works;

	public void setAchievement(String achievement) {
		this.achievement = achievement;
	}

	public void setBirthday(String birthday) {
		this.birthday = birthday;
	}

	public void setBriefIntroduction(String briefIntroduction) {
		this.briefIntroduction = briefIntroduction;
	}

	public void setGraduatedSchool(String graduatedSchool) {
		this.graduatedSchool = graduatedSchool;
	}

	public String getHandUrl() {
		return handUrl;
	}

	public void setHandUrl(String handUrl) {
		this.handUrl = handUrl;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setNation(String nation) {
		this.nation = nation;
	}

	public void setNationality(String nationality) {
		this.nationality = nationality;
	}

	public void setPlaceOfBirth(String placeOfBirth) {
		this.placeOfBirth = placeOfBirth;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public void setVocation(String vocation) {
		this.vocation = vocation;
	}

	public void setWorks(String works) {
		this.works = works;
	}
}
