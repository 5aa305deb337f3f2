package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A goods item the user has collected (CollectionInfoResponse "collectionList"). goodId is a
 * numeric string.
 */
public class CollectionInfo implements Serializable{

	private String goodId;
	private String goodImg;
	private String goodName;
	private int id;
	private String price;

	public String getGoodId() {
		return goodId;
	}

	public String getGoodImg() {
		return goodImg;
	}

	public String getGoodName() {
		return goodName;
	}

	public int getId() {
		return id;
	}

	public String getPrice() {
		return price;
	}
}
