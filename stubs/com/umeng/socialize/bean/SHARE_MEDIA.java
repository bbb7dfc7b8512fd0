/*
 * Stand-in for Umeng share's com.umeng.socialize.bean.SHARE_MEDIA, written for this project: only
 * the platforms the app names.
 */
package com.umeng.socialize.bean;

public enum SHARE_MEDIA {
	QQ, SINA, QZONE
}
