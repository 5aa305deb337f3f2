package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A delivery address of the user (AdrressResponse / AdrressListResponse). type 1 marks the
 * default address.
 */
public class AddressInfo implements Serializable{

	private String address;
	private int id;
	private String phone;
	private int type;
	private String userName;
	private String zipCode;

	public String getAddress() {
		return address;
	}

	public int getId() {
		return id;
	}

	public String getPhone() {
		return phone;
	}

	public int getType() {
		return type;
	}

	public String getUserName() {
		return userName;
	}

	public String getZipCode() {
		return zipCode;
	}
}
