/*
 * Holds one company of a service with a short and a full introduction, a name, an image URL, an
 * int id and an int state, each set separately.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A company of a platform service, parsed by hand in AllCompanyActivity.
 */
public class PlatformServiceCompanyInfo implements Serializable{

	/**
	 * The short and full introductions are separate fields and nothing here derives one from the
	 * other, so both must be set for views that show both.
	 */
	private String brief_introduction;
	private String company_name;
	private int id;
	private String image_url;
	private String introduction;
	private int status;

	public String getBrief_introduction() {
		return brief_introduction;
	}

	public void setBrief_introduction(String brief_introduction) {
		this.brief_introduction = brief_introduction;
	}

	public String getCompany_name() {
		return company_name;
	}

	public void setCompany_name(String company_name) {
		this.company_name = company_name;
	}

	public int getId() {
		return id;
	}

	public void setId(int id) {
		this.id = id;
	}

	public String getImage_url() {
		return image_url;
	}

	public void setImage_url(String image_url) {
		this.image_url = image_url;
	}

	public String getIntroduction() {
		return introduction;
	}

	public void setIntroduction(String introduction) {
		this.introduction = introduction;
	}

	public void setStatus(int status) {
		this.status = status;
	}
}
