/*
 * Holds one goods line of an order's details, read through getters only.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * One goods line of an order's details (dingdanxiangqingInfoResponse "orderGoodList").
 */
public class dingdanxiangqingInfo implements Serializable{

	/**
	 * count and price are text, so any line total must be parsed by the caller; goodsId is the
	 * only int.
	 */
	private String count;
	private String goodImg;
	private String goodName;
	private int goodsId;
	private String price;

	public String getCount() {
		return count;
	}

	public String getGoodImg() {
		return goodImg;
	}

	public String getGoodName() {
		return goodName;
	}

	public int getGoodsId() {
		return goodsId;
	}

	public String getPrice() {
		return price;
	}
}
