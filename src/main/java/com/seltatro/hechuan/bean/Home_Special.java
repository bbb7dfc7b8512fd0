/*
 * Serializable holder for one Home_Special entry: name, list image path, desp text, id, create and
 * modify dates, and a sign string. All values are Strings stored exactly as set, with no
 * validation. Home keeps one of these in its special field.
 */
package com.seltatro.hechuan.bean;

public class Home_Special extends Base {
	private static final long serialVersionUID = 7339589927571816661L;
	private String special_name;
	private String special_listImg;
	private String special_desp;
	/**
	 * The id is a String, so compare ids with equals, not ==.
	 */
	private String special_id;
	/**
	 * Dates stay as strings; nothing here parses or compares them.
	 */
	private String special_createDate;
	private String special_modifyDate;
	/**
	 * special_sign is free text; nothing here limits its values, and null and empty are both
	 * allowed.
	 */
	private String special_sign;

	public String getSpecial_name() {
		return special_name;
	}

	public void setSpecial_name(String special_name) {
		this.special_name = special_name;
	}

	public String getSpecial_listImg() {
		return special_listImg;
	}

	public void setSpecial_listImg(String special_listImg) {
		this.special_listImg = special_listImg;
	}

	public String getSpecial_desp() {
		return special_desp;
	}

	public void setSpecial_desp(String special_desp) {
		this.special_desp = special_desp;
	}

	public String getSpecial_id() {
		return special_id;
	}

	public void setSpecial_id(String special_id) {
		this.special_id = special_id;
	}

	public String getSpecial_createDate() {
		return special_createDate;
	}

	public void setSpecial_createDate(String special_createDate) {
		this.special_createDate = special_createDate;
	}

	public String getSpecial_modifyDate() {
		return special_modifyDate;
	}

	public void setSpecial_modifyDate(String special_modifyDate) {
		this.special_modifyDate = special_modifyDate;
	}

	public String getSpecial_sign() {
		return special_sign;
	}

	public void setSpecial_sign(String special_sign) {
		this.special_sign = special_sign;
	}
	
	
}
