/*
 * Holds every profile field of a user in one flat object, nearly all as strings, with accessors
 * and no logic, so every conversion, comparison or default is left to the caller. Some fields have
 * only getters and are filled only by reflective deserialization; others have only setters. The
 * class declares no serialVersionUID, so the JVM computes one from the class shape. If an instance
 * is kept through Java serialization, adding or removing a field makes copies written earlier fail
 * to read with InvalidClassException.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A user's profile: the logged-in user (stored as "user_info") and any other user shown. id and
 * sex are numeric strings; model_01..06 are the module switches.
 */
public class PersonalDetailInfo implements Serializable{

	private int agreement;
	/**
	 * Each id here is paired with a display name (campus, school, industry). The two are set
	 * separately and nothing keeps them consistent, so updating one without the other leaves a
	 * stale pair.
	 */
	private String campusId;
	private String campusName;
	/**
	 * The company introduction, website, hobby, signature and the two resource fields have getters
	 * only, so a hand-built instance leaves them null.
	 */
	private String companyIntroduction;
	private String companyName;
	private String companyWebsite;
	private String dismissResion;
	private String email;
	private String hobby;
	private String id;
	private String industry;
	private String industryName;
	private String loginName;
	/**
	 * The six module switches are independent strings; compare each with equals, for example
	 * "1".equals(getModel_01()), which gives false for null instead of throwing.
	 */
	private String model_01;
	private String model_02;
	private String model_03;
	private String model_04;
	private String model_05;
	private String model_06;
	private String myNeedResources;
	private String myProvideResources;
	private String phone;
	private String position;
	/**
	 * The password is held as given, in the same object as every other field, and is written along
	 * with them whenever the object is serialized.
	 */
	private String pwd;
	private String schoolId;
	private String schoolName;
	/**
	 * Numeric text like id: parse it or compare it as text, since Integer.parseInt on null throws
	 * NumberFormatException.
	 */
	private String sex;
	private String signature;
	/**
	 * Set and read as given; nothing here derives it from userName, so a caller that groups or
	 * sorts by it must fill it first.
	 */
	private String sortLetters;
	private String status;
	private String usericon;
	private String userName;
	private String userType;

	public void setAgreement(int agreement) {
		this.agreement = agreement;
	}

	public String getCampusId() {
		return campusId;
	}

	public void setCampusId(String campusId) {
		this.campusId = campusId;
	}

	public String getCampusName() {
		return campusName;
	}

	public void setCampusName(String campusName) {
		this.campusName = campusName;
	}

	public String getCompanyIntroduction() {
		return companyIntroduction;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getCompanyWebsite() {
		return companyWebsite;
	}

	public void setDismissResion(String dismissResion) {
		this.dismissResion = dismissResion;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getHobby() {
		return hobby;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getIndustry() {
		return industry;
	}

	public void setIndustry(String industry) {
		this.industry = industry;
	}

	public String getIndustryName() {
		return industryName;
	}

	public void setIndustryName(String industryName) {
		this.industryName = industryName;
	}

	public String getLoginName() {
		return loginName;
	}

	public void setLoginName(String loginName) {
		this.loginName = loginName;
	}

	public String getModel_01() {
		return model_01;
	}

	public void setModel_01(String model_01) {
		this.model_01 = model_01;
	}

	public String getModel_02() {
		return model_02;
	}

	public void setModel_02(String model_02) {
		this.model_02 = model_02;
	}

	public String getModel_03() {
		return model_03;
	}

	public void setModel_03(String model_03) {
		this.model_03 = model_03;
	}

	public String getModel_04() {
		return model_04;
	}

	public void setModel_04(String model_04) {
		this.model_04 = model_04;
	}

	public String getModel_05() {
		return model_05;
	}

	public void setModel_05(String model_05) {
		this.model_05 = model_05;
	}

	public String getModel_06() {
		return model_06;
	}

	public void setModel_06(String model_06) {
		this.model_06 = model_06;
	}

	public String getMyNeedResources() {
		return myNeedResources;
	}

	public String getMyProvideResources() {
		return myProvideResources;
	}

	public String getPhone() {
		return phone;
	}

	public void setPhone(String phone) {
		this.phone = phone;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getPwd() {
		return pwd;
	}

	public void setPwd(String pwd) {
		this.pwd = pwd;
	}

	public String getSchoolId() {
		return schoolId;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getSchoolName() {
		return schoolName;
	}

	public void setSchoolName(String schoolName) {
		this.schoolName = schoolName;
	}

	public String getSex() {
		return sex;
	}

	public void setSex(String sex) {
		this.sex = sex;
	}

	public String getSignature() {
		return signature;
	}

	public String getSortLetters() {
		return sortLetters;
	}

	public void setSortLetters(String sortLetters) {
		this.sortLetters = sortLetters;
	}

	public void setStatus(String status) {
		this.status = status;
	}

	public String getUsericon() {
		return usericon;
	}

	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}

	public void setUserType(String userType) {
		this.userType = userType;
	}
}
