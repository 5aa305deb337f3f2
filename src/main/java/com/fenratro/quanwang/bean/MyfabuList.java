package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A goods item the user has released (MyfabuListResponse "goodsList"). businessType is a numeric
 * string.
 */
public class MyfabuList implements Serializable{

	private String businessType;
	private String goodsName;
	private String goodsPhoto;
	private int id;
	private String price;
	private int userId;

	public String getBusinessType() {
		return businessType;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsPhoto() {
		return goodsPhoto;
	}

	public int getId() {
		return id;
	}

	public String getPrice() {
		return price;
	}

	public int getUserId() {
		return userId;
	}
}
