/*
 * Serializable holder for one points order record. Every field is a String with a plain getter and
 * setter and no checks, so values such as null are stored as given, and numeric-looking values
 * like the points cost must be parsed by callers. Nothing links the fields: the recipient's name
 * and phone are kept apart from username and userphone.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

public class IntegralOrdersDetails implements Serializable{

	private String id;
	
	
	private String struts;
	
	private String nameproduct;
	
	private String imgurls;
	
	private String productid;
	
	private String timeproduct;
	
	private String username;
	
	private String userphone;
	
	private String usershuoming;
	private String name;//收货人姓名
	
	private String productintegration;//消耗积分
	
	/**
	 * The getter for name sits here, but its setter appears further down, after setUsershuoming.
	 */
	public String getName() {
		return name;
	}
	public String getProductintegration() {
		return productintegration;
	}
	public void setProductintegration(String productintegration) {
		this.productintegration = productintegration;
	}
	public String getId() {
		return id;
	}
	public void setId(String id) {
		this.id = id;
	}
	public String getStruts() {
		return struts;
	}
	public void setStruts(String struts) {
		this.struts = struts;
	}
	public String getNameproduct() {
		return nameproduct;
	}
	public void setNameproduct(String nameproduct) {
		this.nameproduct = nameproduct;
	}
	public String getImgurls() {
		return imgurls;
	}
	public void setImgurls(String imgurls) {
		this.imgurls = imgurls;
	}
	public String getProductid() {
		return productid;
	}
	public void setProductid(String productid) {
		this.productid = productid;
	}
	public String getTimeproduct() {
		return timeproduct;
	}
	public void setTimeproduct(String timeproduct) {
		this.timeproduct = timeproduct;
	}
	public String getUsername() {
		return username;
	}
	public void setUsername(String username) {
		this.username = username;
	}
	public String getUserphone() {
		return userphone;
	}
	public void setUserphone(String userphone) {
		this.userphone = userphone;
	}
	public String getUsershuoming() {
		return usershuoming;
	}
	public void setUsershuoming(String usershuoming) {
		this.usershuoming = usershuoming;
	}
	public void setName(String name) {
		this.name = name;
	}
	public String getPhone() {
		return phone;
	}
	public void setPhone(String phone) {
		this.phone = phone;
	}
	public String getAddress() {
		return address;
	}
	public void setAddress(String address) {
		this.address = address;
	}
	public String getAddsid() {
		return addsid;
	}
	public void setAddsid(String addsid) {
		this.addsid = addsid;
	}
	/**
	 * These fields are declared after the accessors. Their position does not matter; like the
	 * others, they start as null.
	 */
	private String phone;//收货人电话
	
	private String address;//收货地址
	
	private String addsid;
	
}
