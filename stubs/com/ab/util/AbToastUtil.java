/*
 * Stand-in for AndBase's com.ab.util.AbToastUtil, written for this project: only the members the
 * app calls.
 */
package com.ab.util;

import android.content.Context;
import android.widget.Toast;

public class AbToastUtil {
	/** Shows a short toast. */
	public static void showToast(Context context, String text) {
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
