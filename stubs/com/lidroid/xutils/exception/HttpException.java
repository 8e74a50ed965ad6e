/*
 * Stand-in for xUtils 2 (com.lidroid.xutils), which no registry serves: the error handed to
 * RequestCallBack.onFailure. The code is the HTTP status, or 0 when no answer came.
 */
package com.lidroid.xutils.exception;

public class HttpException extends Exception {

	private int exceptionCode;

	public HttpException(int exceptionCode, String detailMessage) {
		super(detailMessage);
		this.exceptionCode = exceptionCode;
	}

	public HttpException(Throwable cause) {
		super(cause);
	}

	public int getExceptionCode() {
		return exceptionCode;
	}
}
