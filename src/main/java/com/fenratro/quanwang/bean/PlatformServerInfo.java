/*
 * Holds one platform service's names in two languages, its introduction, two image URLs, type and
 * state, set field by field with no derivation or checks.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A platform service, parsed by hand in PlatformServerActivity.
 */
public class PlatformServerInfo implements Serializable{

	private String english_name;
	/**
	 * An int, so an instance whose id was never set reads 0 and looks like a service with id 0.
	 */
	private int id;
	private String image_url;
	private String introduction;
	private String name;
	private int status;
	/**
	 * A second image, separate from image_url; either one may be null independently of the other.
	 */
	private String titleimageUrl;
	/**
	 * Kept as text; compare it with equals, not ==.
	 */
	private String var_type;

	public String getEnglish_name() {
		return english_name;
	}

	public void setEnglish_name(String english_name) {
		this.english_name = english_name;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTitleimageUrl() {
		return titleimageUrl;
	}

	public void setTitleimageUrl(String titleimageUrl) {
		this.titleimageUrl = titleimageUrl;
	}

	public String getVar_type() {
		return var_type;
	}

	public void setVar_type(String var_type) {
		this.var_type = var_type;
	}
}
