package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A goods line of a payment reply (paymentResponse "info").
 */
public class payInfo implements Serializable{

	private String count;
	private String goodName;

	public String getCount() {
		return count;
	}

	public String getGoodName() {
		return goodName;
	}
}
