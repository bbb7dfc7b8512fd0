/*
 * Shares one xUtils HttpUtils client whose current and default cache expiry are zero.
 */
package com.seltatro.hechuan.utils;

import android.content.Context;

import com.lidroid.xutils.HttpUtils;

public class HTTPUtils {
	public HttpUtils hu;
	public static HTTPUtils http;

	/**
	 * Only the first call constructs the client; later calls return it.
	 */
	public static HTTPUtils getInstance(Context context) {
		if (http == null) {
			http = new HTTPUtils(context);
		}
		return http;
	}

	public HTTPUtils(Context context) {
		hu = new HttpUtils();
		hu.configCurrentHttpCacheExpiry(0);
		hu.configDefaultHttpCacheExpiry(0);
		// 10 * 1000 = 10,000 ms, a ten-second timeout.
		hu.configTimeout(10 * 1000);
	}

	public HttpUtils getHttp() {
		return hu;
	}
}
