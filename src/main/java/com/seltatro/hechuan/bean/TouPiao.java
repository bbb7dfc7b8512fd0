/*
 * Holds one vote's id, title, header image, start and end times, creation date and countNum, each
 * with a plain getter and setter.
 */
package com.seltatro.hechuan.bean;

/**
 * A vote (投票) in the vote list.
 */
public class TouPiao extends Base {

	private static final long serialVersionUID = 1L;
	private String id;
	private String title;
	/**
	 * Stored as given; no host is added here.
	 */
	private String headImg;
	/**
	 * The start, end and creation times are text; nothing here parses or orders them.
	 */
	private String startTime;
	private String endTime;
	private String createDate;
	/**
	 * An int, so it is 0 until something sets it.
	 */
	private int countNum;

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

	public String getHeadImg() {
		return headImg;
	}

	public void setHeadImg(String headImg) {
		this.headImg = headImg;
	}

	public String getStartTime() {
		return startTime;
	}

	public void setStartTime(String startTime) {
		this.startTime = startTime;
	}

	public String getEndTime() {
		return endTime;
	}

	public void setEndTime(String endTime) {
		this.endTime = endTime;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getCountNum() {
		return countNum;
	}

	public void setCountNum(int countNum) {
		this.countNum = countNum;
	}
}
