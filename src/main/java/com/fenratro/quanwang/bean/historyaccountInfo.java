/*
 * Holds a bank account used before for withdrawals, read-only; id is its only int.
 */
package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A bank account used before for withdrawals (historyAccountlistResponse "info").
 */
public class historyaccountInfo implements Serializable{

	/**
	 * As a string, a long card number keeps every digit, leading zeros included.
	 */
	private String bankCardNumber;
	private String bankName;
	private String bankUserName;
	private int id;

	public String getBankCardNumber() {
		return bankCardNumber;
	}

	public String getBankName() {
		return bankName;
	}

	public String getBankUserName() {
		return bankUserName;
	}

	public int getId() {
		return id;
	}
}
