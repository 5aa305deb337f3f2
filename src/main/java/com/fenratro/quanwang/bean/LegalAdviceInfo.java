/*
 * Holds one lawyer's contact details, qualification, field of practice and state, filled field by
 * field through setters.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A lawyer of the legal advice list, parsed by hand in LegalAdviceActivity (key "goodfield" goes
 * to goodat).
 */
public class LegalAdviceInfo implements Serializable{

	private String address;
	private String avatar;
	private String credentials;
	private String email;
	private String goodat;
	/**
	 * id and status are ints, so a value that was never set reads as 0 rather than null and cannot
	 * be told apart from a real 0.
	 */
	private int id;
	private String name;
	private int status;
	/**
	 * Phone and email are kept as given, with no format check, so a caller that dials or sends
	 * mail must handle empty or malformed text.
	 */
	private String tel;
	private String work_Unit;

	public String getAddress() {
		return address;
	}

	public void setAddress(String address) {
		this.address = address;
	}

	public String getAvatar() {
		return avatar;
	}

	public void setAvatar(String avatar) {
		this.avatar = avatar;
	}

	public String getCredentials() {
		return credentials;
	}

	public void setCredentials(String credentials) {
		this.credentials = credentials;
	}

	public String getEmail() {
		return email;
	}

	public void setEmail(String email) {
		this.email = email;
	}

	public String getGoodat() {
		return goodat;
	}

	public void setGoodat(String goodat) {
		this.goodat = goodat;
	}

	public void setId(int id) {
		this.id = id;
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

	public String getWork_Unit() {
		return work_Unit;
	}
}
