/*
 * Pairs an error message with a public int code that the constructor sets.
 */
package com.fenratro.quanwang.exception;

/**
 * 网络请求异常，带错误类型码
 */
public class RequestException extends Exception {
	private static final long serialVersionUID = 1L;

	public int code;

	public RequestException(int code, String message) {
		super(message);
		this.code = code;
	}
}
