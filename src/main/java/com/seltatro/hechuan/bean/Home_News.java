/*
 * Serializable holder for one Home_News entry: title, first list image path, guideRead text, id,
 * create and modify dates, and a sign string. Every field is a String with a plain getter and
 * setter and no checks.
 */
package com.seltatro.hechuan.bean;

public class Home_News extends Base{

	private static final long serialVersionUID = 7726856713146103223L;
	private String news_title;
	/**
	 * Only one list image field, ending in 1, exists in this class.
	 */
	private String news_listImg1;
	private String news_guideRead;
	private String news_id;
	private String news_createDate;
	private String news_modifyDate;
	/**
	 * news_sign is free text; nothing here limits its values, and null and empty are both allowed.
	 */
	private String news_sign;
	public String getNews_title() {
		return news_title;
	}
	public void setNews_title(String news_title) {
		this.news_title = news_title;
	}
	public String getNews_listImg1() {
		return news_listImg1;
	}
	public void setNews_listImg1(String news_listImg1) {
		this.news_listImg1 = news_listImg1;
	}
	public String getNews_guideRead() {
		return news_guideRead;
	}
	public void setNews_guideRead(String news_guideRead) {
		this.news_guideRead = news_guideRead;
	}
	public String getNews_id() {
		return news_id;
	}
	public void setNews_id(String news_id) {
		this.news_id = news_id;
	}
	public String getNews_createDate() {
		return news_createDate;
	}
	public void setNews_createDate(String news_createDate) {
		this.news_createDate = news_createDate;
	}
	public String getNews_modifyDate() {
		return news_modifyDate;
	}
	public void setNews_modifyDate(String news_modifyDate) {
		this.news_modifyDate = news_modifyDate;
	}
	public String getNews_sign() {
		return news_sign;
	}
	public void setNews_sign(String news_sign) {
		this.news_sign = news_sign;
	}
}
