/*
 * Static shared list of news items with a position index starting at 0.
 */
package com.seltatro.hechuan.utils;

import com.seltatro.hechuan.bean.News;

import java.util.ArrayList;
import java.util.List;

public class PlayVideoInfo {
	public static int currentPosition = 0;
	public static List<News> vlist = new ArrayList<News>();
}
