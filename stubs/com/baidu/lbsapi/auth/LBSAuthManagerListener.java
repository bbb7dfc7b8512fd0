/*
 * Stand-in for Baidu's com.baidu.lbsapi.auth.LBSAuthManagerListener, written for this project:
 * only the members the app calls.
 */
package com.baidu.lbsapi.auth;

public interface LBSAuthManagerListener {
	/** status 0 means the key check passed. */
	void onAuthResult(int status, String msg);
}
