/*
 * Stand-in for Umeng share's com.umeng.socialize.bean.RequestType, written for this project: only
 * the values the app names.
 */
package com.umeng.socialize.bean;

public enum RequestType {
	SOCIAL
}
