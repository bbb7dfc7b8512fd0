/*
 * Stand-in for Baidu navigation's com.baidu.navisdk.BNaviEngineManager, written for this project:
 * only the listener the app implements.
 */
package com.baidu.navisdk;

public class BNaviEngineManager {
	public interface NaviEngineInitListener {
		void engineInitSuccess();

		void engineInitStart();

		void engineInitFail();
	}
}
