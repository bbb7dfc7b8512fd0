/*
 * Public static string constants holding the names user, setup and welcome.
 */
package com.seltatro.hechuan.utils;

public class SPInfo {
	public static String USER = "user";
	public static String SETUP = "setup";
	public static String WELCOME = "welcome";
}
