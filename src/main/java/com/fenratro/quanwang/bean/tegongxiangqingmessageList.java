/*
 * Serializable holder for one goods entry. It has int count, id and goodId, text price, name,
 * remarks, city and goodCount, and four separate image strings. Three fields carry defaults:
 * isdelt and isCheck start false, and editcount starts at 1. Fields are scattered among the
 * accessors, but all initializers run at construction wherever they appear. Setters store values
 * as given, with nothing synchronised between related fields.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

public class tegongxiangqingmessageList implements Serializable{

	private String createUserId;
	/**
	 * goodCount is text, while count is an int; the two are independent and nothing keeps them in
	 * step.
	 */
	private String goodCount;
	private int goodId;
	public String getCreateUserId() {
		return createUserId;
	}
	public void setCreateUserId(String createUserId) {
		this.createUserId = createUserId;
	}
	public String getGoodCount() {
		return goodCount;
	}
	public void setGoodCount(String goodCount) {
		this.goodCount = goodCount;
	}
	public int getGoodId() {
		return goodId;
	}
	public void setGoodId(int goodId) {
		this.goodId = goodId;
	}
	public Boolean getIsdelt() {
		return isdelt;
	}
	public void setIsdelt(Boolean isdelt) {
		this.isdelt = isdelt;
	}
	public Boolean getIsCheck() {
		return isCheck;
	}
	public void setIsCheck(Boolean isCheck) {
		this.isCheck = isCheck;
	}
	public int getEditcount() {
		return editcount;
	}
	public void setEditcount(int editcount) {
		this.editcount = editcount;
	}
	/**
	 * These are boxed Booleans, so a setter can store null, and unboxing a null getter result in a
	 * condition throws NullPointerException.
	 */
	private Boolean isdelt=false;
	private Boolean isCheck=false;
	/**
	 * Starts at 1, unlike count, which defaults to 0.
	 */
	private int editcount=1;
	private String contact;
	public String getContact() {
		return contact;
	}
	public void setContact(String contact) {
		this.contact = contact;
	}

	
	public String getGoodImg() {
		return goodImg;
	}
	public void setGoodImg(String goodImg) {
		this.goodImg = goodImg;
	}
	/**
	 * goodImg is its own field, separate from goodImg1 to goodImg3; setting one does not affect
	 * the others.
	 */
	private String goodImg;
	
	private int count;
	private int id;
	private String price;
	private String goodName;
	private String goodRemarks;
	private String cityID;
	
	private String goodImg1;
	private String goodImg2;
	private String goodImg3;
	
	public int getCount() {
		return count;
	}
	public void setCount(int count) {
		this.count = count;
	}
	public int getId() {
		return id;
	}
	public void setId(int id) {
		this.id = id;
	}
	public String getPrice() {
		return price;
	}
	public void setPrice(String price) {
		this.price = price;
	}
	public String getGoodName() {
		return goodName;
	}
	public void setGoodName(String goodName) {
		this.goodName = goodName;
	}
	public String getGoodRemarks() {
		return goodRemarks;
	}
	public void setGoodRemarks(String goodRemarks) {
		this.goodRemarks = goodRemarks;
	}
	
	public String getCityID() {
		return cityID;
	}
	public void setCityID(String cityID) {
		this.cityID = cityID;
	}
	public String getGoodImg2() {
		return goodImg2;
	}
	public void setGoodImg2(String goodImg2) {
		this.goodImg2 = goodImg2;
	}
	public String getGoodImg3() {
		return goodImg3;
	}
	public void setGoodImg3(String goodImg3) {
		this.goodImg3 = goodImg3;
	}
	public String getGoodImg1() {
		return goodImg1;
	}
	public void setGoodImg1(String goodImg1) {
		this.goodImg1 = goodImg1;
	}

	
}
