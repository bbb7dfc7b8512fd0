/*
 * Stand-in for AndBase's com.ab.http.AbStringHttpResponseListener, written for this project: only
 * the members the app calls.
 */
package com.ab.http;

/**
 * Receives the outcome of AbHttpUtil.post, every method on the main thread: onStart, onProgress
 * with the file bytes sent once an answer came, then onSuccess (a 2xx answer) or onFailure, then
 * onFinish.
 */
public abstract class AbStringHttpResponseListener {
	public abstract void onStart();

	public abstract void onProgress(int bytesWritten, int totalSize);

	public abstract void onSuccess(int statusCode, String content);

	/**
	 * A non-2xx answer comes with its status, body and a null error; when no answer came the
	 * status is 0, content null and error the I/O failure.
	 */
	public abstract void onFailure(int statusCode, String content, Throwable error);

	public abstract void onFinish();
}
