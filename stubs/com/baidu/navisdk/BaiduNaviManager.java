/*
 * Stand-in for Baidu navigation's com.baidu.navisdk.BaiduNaviManager, written for this project:
 * only the members the app calls. There is no navigation engine here: initEngine reports a started
 * engine and a passed key check, and launchNavigator hands its two points to onJumpToNavigator.
 *
 * The Bundle given to onJumpToNavigator holds (keys are the constants below):
 *   KEY_START_NAME "start_name" String (may be null), KEY_START_LATITUDE "start_latitude" double,
 *   KEY_START_LONGITUDE "start_longitude" double, and the same for the end point:
 *   KEY_END_NAME "end_name", KEY_END_LATITUDE "end_latitude", KEY_END_LONGITUDE "end_longitude".
 */
package com.baidu.navisdk;

import android.app.Activity;
import android.os.Bundle;

import com.baidu.lbsapi.auth.LBSAuthManagerListener;

public class BaiduNaviManager {
	public static final String KEY_START_NAME = "start_name";
	public static final String KEY_START_LATITUDE = "start_latitude";
	public static final String KEY_START_LONGITUDE = "start_longitude";
	public static final String KEY_END_NAME = "end_name";
	public static final String KEY_END_LATITUDE = "end_latitude";
	public static final String KEY_END_LONGITUDE = "end_longitude";

	private static BaiduNaviManager instance;

	public static synchronized BaiduNaviManager getInstance() {
		if (instance == null) {
			instance = new BaiduNaviManager();
		}
		return instance;
	}

	/** Reports engineInitStart, engineInitSuccess and onAuthResult(0, "") at once. */
	public void initEngine(Activity activity, String sdcardRootPath,
			BNaviEngineManager.NaviEngineInitListener initListener,
			LBSAuthManagerListener authListener) {
		initListener.engineInitStart();
		initListener.engineInitSuccess();
		authListener.onAuthResult(0, "");
	}

	/**
	 * Calls onJumpToNavigator at once with both points in the Bundle; mode, GPS and strategy are
	 * not used.
	 */
	public void launchNavigator(Activity activity, BNaviPoint start, BNaviPoint end, int mode,
			boolean isGPSNav, int strategy, OnStartNavigationListener listener) {
		Bundle bundle = new Bundle();
		bundle.putString(KEY_START_NAME, start.getName());
		bundle.putDouble(KEY_START_LATITUDE, start.getLatitude());
		bundle.putDouble(KEY_START_LONGITUDE, start.getLongitude());
		bundle.putString(KEY_END_NAME, end.getName());
		bundle.putDouble(KEY_END_LATITUDE, end.getLatitude());
		bundle.putDouble(KEY_END_LONGITUDE, end.getLongitude());
		listener.onJumpToNavigator(bundle);
	}

	public interface OnStartNavigationListener {
		void onJumpToNavigator(Bundle configParams);

		void onJumpToDownloader();
	}
}
