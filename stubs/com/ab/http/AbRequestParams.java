/*
 * Stand-in for AndBase's com.ab.http.AbRequestParams, written for this project: only the members
 * the app calls.
 */
package com.ab.http;

import java.io.File;
import java.util.LinkedHashMap;
import java.util.Map;

/** Text fields and files of a multipart POST, in the order they were put. */
public class AbRequestParams {
	final Map<String, String> strings = new LinkedHashMap<String, String>();
	final Map<String, File> files = new LinkedHashMap<String, File>();

	public void put(String key, String value) {
		strings.put(key, value);
	}

	public void put(String key, File file) {
		files.put(key, file);
	}
}
