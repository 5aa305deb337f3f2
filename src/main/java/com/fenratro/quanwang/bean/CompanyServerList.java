/*
 * Holds one service offered by a company, filled through setters by a hand-written parser.
 * company_id, id and status can be set but have no getters. content, image_url, name and tel can
 * be read back.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A service offered by a platform company, parsed by hand in ServerIntroductionFragment.
 */
public class CompanyServerList implements Serializable{

	private String company_id;
	private String content;
	private int id;
	/**
	 * A path, not a full address: CompanyServerListAdapter prefixes it with a fixed host before
	 * loading it.
	 */
	private String image_url;
	private String name;
	private int status;
	/**
	 * Stored as a string, so no number format is enforced.
	 */
	private String tel;

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public String getTel() {
		return tel;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}
}
