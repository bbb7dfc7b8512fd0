/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.RequestParams, written for this project, with
 * only the members the app calls.
 */
package com.lidroid.xutils.http;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;

/**
 * Name/value pairs sent form-url-encoded: as the body of a POST, or after the url of a GET.
 */
public class RequestParams {
	private final List<String[]> params = new ArrayList<String[]>();

	public void addBodyParameter(String name, String value) {
		params.add(new String[] { name, value });
	}

	/**
	 * The pairs as "a=1&b=2", UTF-8 encoded; a null value is sent empty.
	 */
	public String encode() throws UnsupportedEncodingException {
		StringBuilder sb = new StringBuilder();
		for (String[] p : params) {
			if (sb.length() > 0) {
				sb.append('&');
			}
			sb.append(URLEncoder.encode(p[0], "UTF-8")).append('=')
					.append(p[1] == null ? "" : URLEncoder.encode(p[1], "UTF-8"));
		}
		return sb.toString();
	}
}
