package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A member of a group (groupuserResponse "info"). flag true marks the extra "add" cell of the
 * member grid.
 */
public class groupuserInfo implements Serializable{

	private boolean flag;
	private String url;
	private int userId;
	private String username;

	public boolean getFlag() {
		return flag;
	}

	public void setFlag(boolean flag) {
		this.flag = flag;
	}

	public String getUrl() {
		return url;
	}

	public int getUserId() {
		return userId;
	}

	public String getUsername() {
		return username;
	}
}
