/*
 * Packs two goods items into one grid row, each field duplicated with suffix 1 for the first item
 * and suffix 2 for the second.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * One row of a goods grid: two goods items, suffix 1 and 2; the second may be missing.
 * businessType2 is a numeric string.
 */
public class twolist implements Serializable{

	private String businessType1;
	private String businessType2;
	private String goodsName1;
	private String goodsName2;
	private String goodsPhoto1;
	private String goodsPhoto2;
	/**
	 * If the second item is never filled, id2 stays 0 and its string fields stay null, so a caller
	 * can test either before drawing it.
	 */
	private int id1;
	private int id2;
	private String price1;
	private String price2;
	/**
	 * Strings here, unlike the int shareTypeId of mygoodsInfo.
	 */
	private String shareTypeId1;
	private String shareTypeId2;

	public String getBusinessType1() {
		return businessType1;
	}

	public String getBusinessType2() {
		return businessType2;
	}

	public String getGoodsName1() {
		return goodsName1;
	}

	public String getGoodsName2() {
		return goodsName2;
	}

	public String getGoodsPhoto1() {
		return goodsPhoto1;
	}

	public String getGoodsPhoto2() {
		return goodsPhoto2;
	}

	public int getId1() {
		return id1;
	}

	public int getId2() {
		return id2;
	}

	public String getPrice1() {
		return price1;
	}

	public String getPrice2() {
		return price2;
	}

	public String getShareTypeId1() {
		return shareTypeId1;
	}

	public String getShareTypeId2() {
		return shareTypeId2;
	}
}
