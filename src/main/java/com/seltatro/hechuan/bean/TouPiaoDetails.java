/*
 * Holds one option's id, the id of its vote, its text, memo, icon, number and creation date, plus
 * its count, with no logic beyond getters and setters.
 */
package com.seltatro.hechuan.bean;

/**
 * One option of a vote, with its vote count.
 */
public class TouPiaoDetails extends Base {

	private static final long serialVersionUID = 1L;
	private String id;
	/**
	 * Stored as a plain string; this class keeps no link to the vote object itself.
	 */
	private String voteId;
	private String content;
	private String memo;
	private String icon;
	/** The option's number, which the search box looks for. */
	private String orderList;
	private String createDate;
	/**
	 * An int defaulting to 0; setCount replaces it rather than adding to it.
	 */
	private int count;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getVoteId() {
		return voteId;
	}

	public void setVoteId(String voteId) {
		this.voteId = voteId;
	}

	public String getContent() {
		return content;
	}

	public void setContent(String content) {
		this.content = content;
	}

	public String getMemo() {
		return memo;
	}

	public void setMemo(String memo) {
		this.memo = memo;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}

	public String getOrderList() {
		return orderList;
	}

	public void setOrderList(String orderList) {
		this.orderList = orderList;
	}

	public String getCreateDate() {
		return createDate;
	}

	public void setCreateDate(String createDate) {
		this.createDate = createDate;
	}

	public int getCount() {
		return count;
	}

	public void setCount(int count) {
		this.count = count;
	}
}
