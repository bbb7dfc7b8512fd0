/*
 * Stand-in for Umeng share's com.umeng.socialize.controller.UMServiceFactory, written for this
 * project: only the members the app calls.
 */
package com.umeng.socialize.controller;

import com.umeng.socialize.bean.RequestType;

public class UMServiceFactory {
	public static UMSocialService getUMSocialService(String descriptor) {
		return new UMSocialService();
	}

	public static UMSocialService getUMSocialService(String descriptor, RequestType type) {
		return new UMSocialService();
	}
}
