/*
 * Serializable holder for one Home_Around record: name, address, phone, aboutus text, logo image
 * path, capita value, id, and create and modify dates. Every value is a String stored as set, with
 * plain getters and setters and no validation, trimming or conversion. Home keeps one of these in
 * its around field.
 */
package com.seltatro.hechuan.bean;

public class Home_Around extends Base {

	private static final long serialVersionUID = 4339797483025849046L;

	private String around_name;// 周边商户名
	private String around_address;
	/**
	 * The phone is kept as a plain string, so a leading zero or separators are preserved and no
	 * format is checked.
	 */
	private String around_phone;
	private String around_aboutus;
	private String around_logoImg;
	/**
	 * around_capita is a String too; any numeric use needs parsing by the caller.
	 */
	private String around_capita;
	/**
	 * The id is a String, so compare ids with equals, not ==.
	 */
	private String around_id;
	/**
	 * Create and modify dates stay as strings exactly as set; no parsing or ordering is done here.
	 */
	private String around_createDate;
	private String around_modifyDate;

	public String getAround_name() {
		return around_name;
	}

	public void setAround_name(String around_name) {
		this.around_name = around_name;
	}

	public String getAround_address() {
		return around_address;
	}

	public void setAround_address(String around_address) {
		this.around_address = around_address;
	}

	public String getAround_phone() {
		return around_phone;
	}

	public void setAround_phone(String around_phone) {
		this.around_phone = around_phone;
	}

	public String getAround_aboutus() {
		return around_aboutus;
	}

	public void setAround_aboutus(String around_aboutus) {
		this.around_aboutus = around_aboutus;
	}

	public String getAround_logoImg() {
		return around_logoImg;
	}

	public void setAround_logoImg(String around_logoImg) {
		this.around_logoImg = around_logoImg;
	}

	public String getAround_capita() {
		return around_capita;
	}

	public void setAround_capita(String around_capita) {
		this.around_capita = around_capita;
	}

	public String getAround_id() {
		return around_id;
	}

	public void setAround_id(String around_id) {
		this.around_id = around_id;
	}

	public String getAround_createDate() {
		return around_createDate;
	}

	public void setAround_createDate(String around_createDate) {
		this.around_createDate = around_createDate;
	}

	public String getAround_modifyDate() {
		return around_modifyDate;
	}

	public void setAround_modifyDate(String around_modifyDate) {
		this.around_modifyDate = around_modifyDate;
	}
}
