/*
 * Holds one home list entry: a type code, payload fields of several kinds, and a list of News.
 * Only fields and accessors are present; nothing here links the type to which payload is set, so a
 * reader picks the payload that matches getType.
 */
package com.seltatro.hechuan.bean;

import java.util.ArrayList;
import java.util.List;

public class Home extends Base{

	public static final int TYPE_NEWS = 0;//资讯新闻
	public static final int TYPE_SPECIAL = 1;//合川专题
	public static final int TYPE_TOUR = 2;
	public static final int TYPE_VIDEO = 3;//影音
	public static final int TYPE_AROUND = 4;//周边游
	public static final int TYPE_AROUND_NEWS = 5;//周边游资讯
	
	private static final long serialVersionUID = 3159846818731325998L;
	private News news;
	private Home_Special special;
	private Home_Video video;
	private Home_Around around;
	private Home_AroundNews aroundNews;
	
	/**
	 * type holds one of the TYPE_ constants from 0 to 5 and defaults to 0, TYPE_NEWS, when never
	 * set.
	 */
	private int type;
	
	/**
	 * tList starts as an empty list, so gettList returns non-null unless settList was given null.
	 */
	private List<News> tList = new ArrayList<News>();

	public News getNews() {
		return news;
	}

	public void setNews(News news) {
		this.news = news;
	}

	public Home_Around getAround() {
		return around;
	}

	public void setAround(Home_Around around) {
		this.around = around;
	}

	public Home_AroundNews getAroundNews() {
		return aroundNews;
	}

	public void setAroundNews(Home_AroundNews aroundNews) {
		this.aroundNews = aroundNews;
	}

	public Home_Special getSpecial() {
		return special;
	}

	public void setSpecial(Home_Special special) {
		this.special = special;
	}

	public Home_Video getVideo() {
		return video;
	}

	public void setVideo(Home_Video video) {
		this.video = video;
	}

	public List<News> gettList() {
		return tList;
	}

	public void settList(List<News> tList) {
		this.tList = tList;
	}

	public int getType() {
		return type;
	}

	public void setType(int type) {
		this.type = type;
	}
	
}
