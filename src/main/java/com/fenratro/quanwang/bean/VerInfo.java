package com.fenratro.quanwang.bean;

import java.io.Serializable;

/**
 * A verification code sent by the server (VerifyResponse "info").
 */
public class VerInfo implements Serializable{

	private String verificationCode;

	public String getVerificationCode() {
		return verificationCode;
	}
}
