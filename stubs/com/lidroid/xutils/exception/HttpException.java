/*
 * Stand-in for xUtils 2's com.lidroid.xutils.exception.HttpException, written for this project,
 * with only the members the app calls.
 */
package com.lidroid.xutils.exception;

/**
 * A failed request: a non-2xx answer or an I/O error.
 */
public class HttpException extends Exception {
	private static final long serialVersionUID = 1L;

	public HttpException(String message) {
		super(message);
	}

	public HttpException(Throwable cause) {
		super(cause);
	}
}
