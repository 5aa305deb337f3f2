/*
 * Holds a goods item's details with its stock counts as ints and its price as a string; every
 * field is read-only here.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A goods item's details (xianzhixiangqingListResponse "goodsList").
 */
public class xianzhixiangqingmessageList implements Serializable{

	/**
	 * An int here, while twolist keeps businessType1 and businessType2 as strings.
	 */
	private int businessType;
	/**
	 * count, lockCount and sellOutCount are independent; no remaining amount is derived from them
	 * in this class.
	 */
	private int count;
	private String goodsName;
	private String goodsRemarks;
	private int lockCount;
	private String phone;
	private String price;
	private int sellOutCount;
	private String thumb;
	private int userId;

	public int getBusinessType() {
		return businessType;
	}

	public int getCount() {
		return count;
	}

	public String getGoodsName() {
		return goodsName;
	}

	public String getGoodsRemarks() {
		return goodsRemarks;
	}

	public int getLockCount() {
		return lockCount;
	}

	public String getPhone() {
		return phone;
	}

	public String getPrice() {
		return price;
	}

	public int getSellOutCount() {
		return sellOutCount;
	}

	public String getThumb() {
		return thumb;
	}

	public int getUserId() {
		return userId;
	}
}
