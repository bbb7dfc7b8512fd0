/*
 * Serializable holder for one Home_AroundNews entry: title, list image path, guideRead text, id,
 * and create and modify dates, all kept as strings with plain accessors and no checks. Home keeps
 * one of these in its aroundNews field.
 */
package com.seltatro.hechuan.bean;

public class Home_AroundNews extends Base {
	private static final long serialVersionUID = -3066541913922051815L;
	
	private String around_news_title;
	/**
	 * Holds an image path as given; the adapters above form full URLs by prefixing such paths with
	 * URLS.HOST.
	 */
	private String around_news_listImg;
	private String around_news_guideRead;
	/**
	 * The id is a String, so compare ids with equals, not ==.
	 */
	private String around_news_id;
	/**
	 * Dates are stored as raw strings; any sorting or display formatting is left to the caller.
	 */
	private String around_news_createDate;
	private String around_news_modifyDate;
	public String getAround_news_title() {
		return around_news_title;
	}
	public void setAround_news_title(String around_news_title) {
		this.around_news_title = around_news_title;
	}
	public String getAround_news_listImg() {
		return around_news_listImg;
	}
	public void setAround_news_listImg(String around_news_listImg) {
		this.around_news_listImg = around_news_listImg;
	}
	public String getAround_news_guideRead() {
		return around_news_guideRead;
	}
	public void setAround_news_guideRead(String around_news_guideRead) {
		this.around_news_guideRead = around_news_guideRead;
	}
	public String getAround_news_id() {
		return around_news_id;
	}
	public void setAround_news_id(String around_news_id) {
		this.around_news_id = around_news_id;
	}
	public String getAround_news_createDate() {
		return around_news_createDate;
	}
	public void setAround_news_createDate(String around_news_createDate) {
		this.around_news_createDate = around_news_createDate;
	}
	public String getAround_news_modifyDate() {
		return around_news_modifyDate;
	}
	public void setAround_news_modifyDate(String around_news_modifyDate) {
		this.around_news_modifyDate = around_news_modifyDate;
	}
	
	
	
}
