/*
 * Holds one help post or reply, its author, the user it answers, and its own replies as a list of
 * this class, so a thread forms a tree. All fields are strings, and nothing here converts or
 * checks them, so a caller that needs a number parses it, for example
 * Integer.parseInt(getParentId()). A reply is linked to its parent twice, by nesting in
 * nodeResults and by parentId, and nothing in the class keeps the two in agreement.
 */
package com.fenratro.quanwang.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A help request or a reply to one. Sub-replies come under "zinfo", both in the hand parser of
 * HelpReplyResponse and for Gson. id, parentId and iscurruser are numeric strings.
 */
public class HelpReplyInfo implements Serializable{

	private String beReplyUserId;
	private String beReplyUserName;
	private String companyName;
	private String contents;
	private String createTime;
	private String id;
	private String imgUrl;
	/**
	 * Compare as text, for example "1".equals(getIscurruser()), which also handles a null value
	 * without throwing.
	 */
	private String iscurruser;
	/**
	 * Has a getter but no setter, so only reflective deserialization fills it; a hand-built
	 * instance keeps it null.
	 */
	private String listcount;
	/**
	 * Null when the key is absent; each element may carry its own zinfo list, so walking a full
	 * thread needs recursion.
	 */
	@SerializedName("zinfo")
	private List<HelpReplyInfo> nodeResults;
	private String parentId;
	private String position;
	private String usericon;
	private String userId;
	private String userName;

	public String getBeReplyUserId() {
		return beReplyUserId;
	}

	public void setBeReplyUserId(String beReplyUserId) {
		this.beReplyUserId = beReplyUserId;
	}

	public String getBeReplyUserName() {
		return beReplyUserName;
	}

	public void setBeReplyUserName(String beReplyUserName) {
		this.beReplyUserName = beReplyUserName;
	}

	public String getCompanyName() {
		return companyName;
	}

	public void setCompanyName(String companyName) {
		this.companyName = companyName;
	}

	public String getContents() {
		return contents;
	}

	public void setContents(String contents) {
		this.contents = contents;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgUrl() {
		return imgUrl;
	}

	public void setImgUrl(String imgUrl) {
		this.imgUrl = imgUrl;
	}

	public String getIscurruser() {
		return iscurruser;
	}

	public void setIscurruser(String iscurruser) {
		this.iscurruser = iscurruser;
	}

	public String getListcount() {
		return listcount;
	}

	public List<HelpReplyInfo> getNodeResults() {
		return nodeResults;
	}

	public void setNodeResults(List<HelpReplyInfo> nodeResults) {
		this.nodeResults = nodeResults;
	}

	public String getParentId() {
		return parentId;
	}

	public void setParentId(String parentId) {
		this.parentId = parentId;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getUsericon() {
		return usericon;
	}

	public void setUsericon(String usericon) {
		this.usericon = usericon;
	}

	public String getUserId() {
		return userId;
	}

	public void setUserId(String userId) {
		this.userId = userId;
	}

	public String getUserName() {
		return userName;
	}

	public void setUserName(String userName) {
		this.userName = userName;
	}
}
