/*
 * Holds one shop item's name, details, up to three image URLs and cost as strings, set one by one
 * through setters; nothing here derives or checks any value.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A goods item of the points shop, parsed by hand from "integrationhistory". integration is the
 * points cost as a numeric string.
 */
public class IntegrationGoods implements Serializable{

	private String count;
	private String createtime;
	private String id;
	private String imgurl;
	/**
	 * The three image fields are independent and any of them may stay null, so a view that shows
	 * all three must check each one.
	 */
	private String imgurl1;
	private String imgurl2;
	/**
	 * Parse before doing arithmetic: Integer.parseInt("120") gives 120, while null or non-numeric
	 * text throws, so a caller comparing the cost with a balance must handle that case.
	 */
	private String integration;
	private String name;
	private String productlqxq;
	private String productxq;
	private String struts;

	public void setCount(String count) {
		this.count = count;
	}

	public void setCreatetime(String createtime) {
		this.createtime = createtime;
	}

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getImgurl() {
		return imgurl;
	}

	public void setImgurl(String imgurl) {
		this.imgurl = imgurl;
	}

	public String getImgurl1() {
		return imgurl1;
	}

	public void setImgurl1(String imgurl1) {
		this.imgurl1 = imgurl1;
	}

	public String getImgurl2() {
		return imgurl2;
	}

	public void setImgurl2(String imgurl2) {
		this.imgurl2 = imgurl2;
	}

	public String getIntegration() {
		return integration;
	}

	public void setIntegration(String integration) {
		this.integration = integration;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getProductlqxq() {
		return productlqxq;
	}

	public void setProductlqxq(String productlqxq) {
		this.productlqxq = productlqxq;
	}

	public String getProductxq() {
		return productxq;
	}

	public void setProductxq(String productxq) {
		this.productxq = productxq;
	}

	public void setStruts(String struts) {
		this.struts = struts;
	}
}
