/*
 * Stand-in for Umeng update's com.umeng.update.UmengUpdateAgent, written for this project: only
 * the members the app calls. There is no update service here: every check answers "no update".
 */
package com.umeng.update;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;

	/**
	 * Answers status 1 (no update) on the main thread, to the listener set by then (callers set it
	 * right after this call).
	 */
	public static void update(Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				if (listener != null) {
					listener.onUpdateReturned(1, null);
				}
			}
		});
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** Never reached, since no update is offered. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
	}
}
