package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A comment on a special goods item (tegongListResponse "goodsList"). type is a numeric string.
 */
public class Tegongpinglun implements Serializable{

	private String contents;
	private String createTime;
	private String type;
	private String url;
	private String userName;

	public String getContents() {
		return contents;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getType() {
		return type;
	}

	public String getUrl() {
		return url;
	}

	public String getUserName() {
		return userName;
	}
}
