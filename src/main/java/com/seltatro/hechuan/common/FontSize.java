package com.seltatro.hechuan.common;

/**
 * The article font sizes. Each value goes unquoted into the page script "resetFont(...)", so it
 * is a number: the text size in px.
 */
public class FontSize {
	public static final String small = "14";
	public static final String normal = "16";
	public static final String large = "20";
}
