/*
 * Stand-in for Umeng update's com.umeng.update.UmengUpdateListener, written for this project:
 * only the members the app calls.
 */
package com.umeng.update;

public interface UmengUpdateListener {
	/** updateStatus: 0 update available, 1 none, 2 no wifi, 3 timeout. */
	void onUpdateReturned(int updateStatus, UpdateResponse updateInfo);
}
