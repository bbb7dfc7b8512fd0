/*
 * Stand-in for Umeng share's com.umeng.socialize.sso.UMSsoHandler, written for this project: the
 * platform handlers register nothing, since the Android chooser offers the apps itself.
 */
package com.umeng.socialize.sso;

public class UMSsoHandler {
	public void addToSocialSDK() {
	}
}
