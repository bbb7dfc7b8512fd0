/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.callback.RequestCallBack, written for this
 * project, with only the members the app calls.
 */
package com.lidroid.xutils.http.callback;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;

/**
 * Receives the outcome of HttpUtils.send; every method runs on the main thread.
 */
public abstract class RequestCallBack<T> {
	/** Called before the request starts. */
	public void onStart() {
	}

	public abstract void onSuccess(ResponseInfo<T> responseInfo);

	public abstract void onFailure(HttpException error, String msg);
}
