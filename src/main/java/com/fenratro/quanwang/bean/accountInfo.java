package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * One entry of the account (balance) history, parsed by hand in AccountlistActivity from "info"
 * (key "time" goes to createTime).
 */
public class accountInfo implements Serializable{

	private String amount;
	private String createTime;
	private String type;

	public String getAmount() {
		return amount;
	}

	public void setAmount(String amount) {
		this.amount = amount;
	}

	public String getCreateTime() {
		return createTime;
	}

	public void setCreateTime(String createTime) {
		this.createTime = createTime;
	}

	public String getType() {
		return type;
	}

	public void setType(String type) {
		this.type = type;
	}
}
