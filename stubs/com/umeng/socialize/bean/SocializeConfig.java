/*
 * Stand-in for Umeng share's com.umeng.socialize.bean.SocializeConfig, written for this project:
 * only the members the app calls. The Android chooser lists the apps itself, so the order is not
 * used.
 */
package com.umeng.socialize.bean;

public class SocializeConfig {
	public void setPlatformOrder(SHARE_MEDIA... platforms) {
	}
}
