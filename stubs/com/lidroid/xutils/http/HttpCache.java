/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.HttpCache, written for this project, with only
 * the members the app calls.
 */
package com.lidroid.xutils.http;

import java.util.HashMap;
import java.util.Map;

/**
 * In-memory cache of GET answers keyed by url, each kept until its expiry time.
 */
public class HttpCache {
	private final Map<String, Object[]> entries = new HashMap<String, Object[]>();

	/** Returns the cached answer, or null when there is none or it has expired. */
	public synchronized String get(String url) {
		Object[] e = entries.get(url);
		if (e == null || (Long) e[1] < System.currentTimeMillis()) {
			return null;
		}
		return (String) e[0];
	}

	public synchronized void put(String url, String result, long expiry) {
		entries.put(url, new Object[] { result, System.currentTimeMillis() + expiry });
	}

	public synchronized void clear() {
		entries.clear();
	}
}
