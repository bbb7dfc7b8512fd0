/*
 * Same shape as a draw: id, title, list image and begin and end dates, set and read through plain
 * getters and setters.
 */
package com.seltatro.hechuan.bean;

/**
 * A questionnaire (问卷) in the questionnaire list.
 */
public class WenJuan extends Base {

	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	private String listImg;
	/**
	 * The dates stay as text; no parsing or range check happens here.
	 */
	private String beginDate;
	private String endDate;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getTitle() {
		return title;
	}

	public void setTitle(String title) {
		this.title = title;
	}

	public String getListImg() {
		return listImg;
	}

	public void setListImg(String listImg) {
		this.listImg = listImg;
	}

	public String getBeginDate() {
		return beginDate;
	}

	public void setBeginDate(String beginDate) {
		this.beginDate = beginDate;
	}

	public String getEndDate() {
		return endDate;
	}

	public void setEndDate(String endDate) {
		this.endDate = endDate;
	}
}
