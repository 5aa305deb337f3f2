/*
 * Describes a chat group. Setters exist for id, name, signature and picture url, so those can be
 * changed on the client, while count, creator, flag and ringLetterId keep whatever they were
 * filled with.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A chat group (groupInfoResponse "info"). ringLetterId is the IM group id.
 */
public class groupInfo implements Serializable{

	private String count;
	/**
	 * createUserId is a string, unlike the int id, so matching it against an int user id needs a
	 * conversion.
	 */
	private String createUserId;
	private String createUserName;
	private int flag;
	private String groupName;
	private String groupSignature;
	private int id;
	private String ringLetterId;
	private String url;

	public String getCount() {
		return count;
	}

	public String getCreateUserId() {
		return createUserId;
	}

	public String getCreateUserName() {
		return createUserName;
	}

	public int getFlag() {
		return flag;
	}

	public String getGroupName() {
		return groupName;
	}

	public String getGroupSignature() {
		return groupSignature;
	}

	public int getId() {
		return id;
	}

	public String getRingLetterId() {
		return ringLetterId;
	}

	public String getUrl() {
		return url;
	}

	public void setGroupName(String groupName) {
		this.groupName = groupName;
	}

	public void setGroupSignature(String groupSignature) {
		this.groupSignature = groupSignature;
	}

	public void setId(int id) {
		this.id = id;
	}

	public void setUrl(String url) {
		this.url = url;
	}
}
