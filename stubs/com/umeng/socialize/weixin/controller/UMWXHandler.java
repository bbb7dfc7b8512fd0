/*
 * Stand-in for Umeng share's com.umeng.socialize.weixin.controller.UMWXHandler, written for this
 * project: only the members the app calls.
 */
package com.umeng.socialize.weixin.controller;

import android.content.Context;

import com.umeng.socialize.sso.UMSsoHandler;

public class UMWXHandler extends UMSsoHandler {
	public UMWXHandler(Context context, String appId, String appSecret) {
	}

	public void setToCircle(boolean toCircle) {
	}
}
