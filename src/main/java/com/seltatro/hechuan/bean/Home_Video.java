package com.seltatro.hechuan.bean;

/**
 * The video of a home feed row (Home.video). The home feed keeps its videos in Home.news, so
 * nothing fills this yet.
 */
public class Home_Video extends Base {

	private static final long serialVersionUID = 1L;
}
