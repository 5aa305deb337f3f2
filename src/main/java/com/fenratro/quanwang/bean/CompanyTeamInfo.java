/*
 * Holds one team member of a company, filled through setters by a hand-written parser. company_id,
 * id, status and tel can be set but have no getters. avatar, introduction, name and title can be
 * read back. Serializable lets a member travel in Intent extras.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A team member of a platform company, parsed by hand in TeamIntroductionFragment.
 */
public class CompanyTeamInfo implements Serializable{

	private String avatar;
	private String company_id;
	private int id;
	private String introduction;
	private String name;
	private int status;
	private String tel;
	/**
	 * The member's job title, separate from name.
	 */
	private String title;

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public void setCompany_id(String company_id) {
		this.company_id = company_id;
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

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public void setStatus(int status) {
		this.status = status;
	}

	public void setTel(String tel) {
		this.tel = tel;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}
}
