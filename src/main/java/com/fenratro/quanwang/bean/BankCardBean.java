package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A bank card: number and bank name.
 */
public class BankCardBean implements Serializable{

	private String bankCardNumber;
	private String bankName;

	public String getBankCardNumber() {
		return bankCardNumber;
	}

	public String getBankName() {
		return bankName;
	}
}
