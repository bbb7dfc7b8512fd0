/*
 * Stand-in for Umeng share's com.umeng.socialize.sso.UMQQSsoHandler, written for this project:
 * only the members the app calls.
 */
package com.umeng.socialize.sso;

import android.app.Activity;

public class UMQQSsoHandler extends UMSsoHandler {
	public UMQQSsoHandler(Activity activity, String appId, String appKey) {
	}
}
