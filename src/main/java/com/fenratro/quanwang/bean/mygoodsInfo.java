/*
 * Holds one goods item of the user's shop. Every field is read-only except status, whose setter
 * lets the sale state change locally, for example from "1" to "2".
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A goods item of the user's shop (mygoodslistResponse "info"). status "1"/"2" is on/off sale.
 */
public class mygoodsInfo implements Serializable{

	private String count;
	private String goodImg;
	private String goodName;
	private String goodRemarks;
	private int id;
	private String price;
	private int shareTypeId;
	private String status;
	private String thumb;

	public String getCount() {
		return count;
	}

	public String getGoodImg() {
		return goodImg;
	}

	public String getGoodName() {
		return goodName;
	}

	public String getGoodRemarks() {
		return goodRemarks;
	}

	public int getId() {
		return id;
	}

	public String getPrice() {
		return price;
	}

	public int getShareTypeId() {
		return shareTypeId;
	}

	public String getStatus() {
		return status;
	}

	/**
	 * The only setter; it stores any string as given, with no check that it is "1" or "2".
	 */
	public void setStatus(String status) {
		this.status = status;
	}

	public String getThumb() {
		return thumb;
	}
}
