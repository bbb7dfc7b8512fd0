/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.ResponseInfo, written for this project, with
 * only the members the app calls.
 */
package com.lidroid.xutils.http;

/**
 * The answer of a successful request.
 */
public class ResponseInfo<T> {
	public final T result;

	public ResponseInfo(T result) {
		this.result = result;
	}
}
