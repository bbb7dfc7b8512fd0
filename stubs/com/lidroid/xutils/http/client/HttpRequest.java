/*
 * Stand-in for xUtils 2's com.lidroid.xutils.http.client.HttpRequest, written for this project,
 * with only the members the app calls.
 */
package com.lidroid.xutils.http.client;

public class HttpRequest {
	public enum HttpMethod {
		GET, POST
	}
}
