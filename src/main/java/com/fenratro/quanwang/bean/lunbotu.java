package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A banner picture; id is the goods it links to.
 */
public class lunbotu implements Serializable{

	private int id;
	private String url;

	public int getId() {
		return id;
	}

	public String getUrl() {
		return url;
	}
}
