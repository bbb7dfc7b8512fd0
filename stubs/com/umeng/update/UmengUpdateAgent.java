/*
 * Stand-in for Umeng update's com.umeng.update.UmengUpdateAgent, written for this project: only
 * the members the app calls. There is no update service here: the newest version on offer is the
 * setting umeng.update.version (a system property holding a version code; unset means nothing
 * newer is on offer), and the check compares it with the installed app's versionCode.
 */
package com.umeng.update;

import android.app.AlertDialog;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Handler;
import android.os.Looper;

public class UmengUpdateAgent {
	private static UmengUpdateListener listener;
	private static boolean updateOnlyWifi;
	private static boolean updateAutoPopup = true;

	/**
	 * Answers on the main thread, to the listener set by then (callers set it right after this
	 * call): 2 when updates may only use Wi-Fi and there is none, 0 with the version on offer when
	 * it is newer than the installed one, else 1. With auto popup on, a newer version also shows
	 * the update dialog.
	 */
	public static void update(final Context context) {
		new Handler(Looper.getMainLooper()).post(new Runnable() {
			@Override
			public void run() {
				UpdateResponse response = null;
				int status;
				if (updateOnlyWifi && !wifi(context)) {
					status = 2;
				} else {
					int offered = Integer.parseInt(System.getProperty("umeng.update.version", "0"));
					status = offered > installed(context) ? 0 : 1;
					if (status == 0) {
						response = new UpdateResponse(String.valueOf(offered));
					}
				}
				if (listener != null) {
					listener.onUpdateReturned(status, response);
				}
				if (status == 0 && updateAutoPopup) {
					showUpdateDialog(context, response);
				}
			}
		});
	}

	public static void setUpdateOnlyWifi(boolean onlyWifi) {
		updateOnlyWifi = onlyWifi;
	}

	public static void setUpdateAutoPopup(boolean autoPopup) {
		updateAutoPopup = autoPopup;
	}

	public static void setUpdateListener(UmengUpdateListener updateListener) {
		listener = updateListener;
	}

	/** Shows a plain dialog naming the version on offer. */
	public static void showUpdateDialog(Context context, UpdateResponse response) {
		new AlertDialog.Builder(context).setTitle("发现新版本")
				.setMessage("最新版本：" + response.version).setPositiveButton("确定", null).show();
	}

	private static int installed(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			return 0;
		}
	}

	private static boolean wifi(Context context) {
		NetworkInfo info = ((ConnectivityManager) context
				.getSystemService(Context.CONNECTIVITY_SERVICE)).getActiveNetworkInfo();
		return info != null && info.isConnected() && info.getType() == ConnectivityManager.TYPE_WIFI;
	}
}
