package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A recommended goods item, parsed by hand in recommandFragment ("imageUrl" goes to goodImg,
 * "goodsId" to goodId, "recommendid" to id, "appUser" to appUser). goodId is a numeric string.
 */
public class RecommandGood implements Serializable{

	private String appPhone;
	private PersonalDetailInfo appUser;
	private String goodId;
	private String goodImg;
	private String goodName;
	private String id;
	private String price;

	public String getAppPhone() {
		return appPhone;
	}

	public void setAppPhone(String appPhone) {
		this.appPhone = appPhone;
	}

	public PersonalDetailInfo getAppUser() {
		return appUser;
	}

	public void setAppUser(PersonalDetailInfo appUser) {
		this.appUser = appUser;
	}

	public String getGoodId() {
		return goodId;
	}

	public void setGoodId(String goodId) {
		this.goodId = goodId;
	}

	public String getGoodImg() {
		return goodImg;
	}

	public void setGoodImg(String goodImg) {
		this.goodImg = goodImg;
	}

	public String getGoodName() {
		return goodName;
	}

	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getPrice() {
		return price;
	}

	public void setPrice(String price) {
		this.price = price;
	}
}
