/*
 * Holds one order with its goods, buyer address and delivery data, all read through getters only.
 * Amounts, count and status are strings; goodId and id are the only ints.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * An order (OrderInfoResponse "orderList" or "info"). status is a numeric string.
 */
public class orderInfo implements Serializable{

	private String address;
	/**
	 * amt and totalAmt are separate fields; nothing here computes one from the other or from
	 * count, so callers take both as given.
	 */
	private String amt;
	private String count;
	private String createTime;
	private String customerName;
	private String expressCode;
	private String expressName;
	private int goodId;
	private String goodImg;
	private String goodName;
	private int id;
	private String orderCode;
	private String phone;
	private String recordCode;
	/**
	 * Kept exactly as given; this class defines no mapping of its values.
	 */
	private String status;
	private String totalAmt;
	private String zipCode;

	public String getAddress() {
		return address;
	}

	public String getAmt() {
		return amt;
	}

	public String getCount() {
		return count;
	}

	public String getCreateTime() {
		return createTime;
	}

	public String getCustomerName() {
		return customerName;
	}

	public String getExpressCode() {
		return expressCode;
	}

	public String getExpressName() {
		return expressName;
	}

	public int getGoodId() {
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

	public String getOrderCode() {
		return orderCode;
	}

	public String getPhone() {
		return phone;
	}

	public String getRecordCode() {
		return recordCode;
	}

	public String getStatus() {
		return status;
	}

	public String getTotalAmt() {
		return totalAmt;
	}

	public String getZipCode() {
		return zipCode;
	}
}
