/*
 * Stand-in for Baidu location's com.baidu.location.BDLocationListener, written for this project:
 * only the members the app calls.
 */
package com.baidu.location;

public interface BDLocationListener {
	/** Called on the main thread with each fix. */
	void onReceiveLocation(BDLocation location);
}
