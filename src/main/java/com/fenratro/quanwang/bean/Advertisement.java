/*
 * Holds one advert. A hand-written parser fills it field by field through the setters. Every
 * field, ids included, is a String, so callers compare or parse the values themselves.
 * Serializable lets an advert travel in an Intent extra or Bundle.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A home-page advert, parsed by hand in IndexActivity.
 */
public class Advertisement implements Serializable{

	/**
	 * campusId, id and schoolId can be set but have no getters, so only adClass, adType, imageUrl,
	 * title, typeId and url can be read back.
	 */
	private String adClass;
	private String adType;
	private String campusId;
	private String id;
	private String imageUrl;
	private String schoolId;
	private String title;
	private String typeId;
	private String url;

	public String getAdClass() {
		return adClass;
	}

	public void setAdClass(String adClass) {
		this.adClass = adClass;
	}

	public String getAdType() {
		return adType;
	}

	public void setAdType(String adType) {
		this.adType = adType;
	}

	public void setCampusId(String campusId) {
		this.campusId = campusId;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImageUrl() {
		return imageUrl;
	}

	public void setImageUrl(String imageUrl) {
		this.imageUrl = imageUrl;
	}

	public void setSchoolId(String schoolId) {
		this.schoolId = schoolId;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getTypeId() {
		return typeId;
	}

	public void setTypeId(String typeId) {
		this.typeId = typeId;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
