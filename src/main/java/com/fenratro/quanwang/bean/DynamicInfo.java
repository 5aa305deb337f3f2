/*
 * Holds one post or one comment as plain fields plus two lists, and nests itself: each comment is
 * another instance of this class, so a post and its replies form a tree as deep as the JSON goes.
 * Gson fills the two lists from the renamed keys and fills every other field from the key that
 * matches its name. The class is Serializable, and both element types are Serializable too, so a
 * whole tree, pictures included, can be passed or stored in one piece.
 */
package com.fenratro.quanwang.bean;

import com.google.gson.annotations.SerializedName;
import java.io.Serializable;
import java.util.List;

/**
 * A dynamic (post) or a comment on one. The hand parser in NewsResponse reads the comments from
 * "comment" and the pictures from "urls"; Gson uses the same keys.
 */
public class DynamicInfo implements Serializable{

	/**
	 * Null, not empty, when the source has no "comment" key, so callers must check before
	 * iterating; an empty JSON array gives an empty list.
	 */
	@SerializedName("comment")
	private List<DynamicInfo> commentResults;
	private String companyName;
	private String contents;
	/**
	 * The comment count arrives as text and is never parsed here, so a caller that needs a number
	 * must parse it and handle null.
	 */
	private String countpl;
	private String createTime;
	/**
	 * Kept in the order the source lists them; DynamicPicInfo compares by orderId, so
	 * Collections.sort on this list puts the pictures in post order.
	 */
	@SerializedName("urls")
	private List<DynamicPicInfo> dynamicPics;
	private String id;
	private String pid;
	private String pName;
	private String position;
	private String type;
	private String url;
	private String usericon;
	private String userId;
	private String userName;

	public List<DynamicInfo> getCommentResults() {
		return commentResults;
	}

	public void setCommentResults(List<DynamicInfo> commentResults) {
		this.commentResults = commentResults;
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

	public String getcountpl() {
		return countpl;
	}

	public void setCountpl(String countpl) {
		this.countpl = countpl;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public List<DynamicPicInfo> getDynamicPics() {
		return dynamicPics;
	}

	public void setDynamicPics(List<DynamicPicInfo> dynamicPics) {
		this.dynamicPics = dynamicPics;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public void setPid(String pid) {
		this.pid = pid;
	}

	public String getpName() {
		return pName;
	}

	public void setpName(String pName) {
		this.pName = pName;
	}

	public String getPosition() {
		return position;
	}

	public void setPosition(String position) {
		this.position = position;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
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
