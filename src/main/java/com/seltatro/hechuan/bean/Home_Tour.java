/*
 * Serializable holder for one Home_Tour entry: name, logo image path, desp text, id, create and
 * modify dates, and a sign string. Every field is a String with a plain getter and setter, none of
 * which checks or converts the value.
 */
package com.seltatro.hechuan.bean;

public class Home_Tour extends Base{
	

	private static final long serialVersionUID = -80165807749868874L;
	private String tour_name;
	/**
	 * Holds an image path as given, in the same role as the logo path in Home_Around.
	 */
	private String tour_logoImg;
	private String tour_desp;
	private String tour_id;
	/**
	 * Dates are raw strings; any sorting or formatting is up to the caller.
	 */
	private String tour_createDate;
	private String tour_modifyDate;
	/**
	 * tour_sign is free text with no limits on its values; null and empty are both allowed.
	 */
	private String tour_sign;
	public String getTour_name() {
		return tour_name;
	}
	public void setTour_name(String tour_name) {
		this.tour_name = tour_name;
	}
	public String getTour_sign() {
		return tour_sign;
	}
	public void setTour_sign(String tour_sign) {
		this.tour_sign = tour_sign;
	}
	public String getTour_desp() {
		return tour_desp;
	}
	public void setTour_desp(String tour_desp) {
		this.tour_desp = tour_desp;
	}
	public String getTour_logoImg() {
		return tour_logoImg;
	}
	public void setTour_logoImg(String tour_logoImg) {
		this.tour_logoImg = tour_logoImg;
	}
	public String getTour_id() {
		return tour_id;
	}
	public void setTour_id(String tour_id) {
		this.tour_id = tour_id;
	}
	public String getTour_createDate() {
		return tour_createDate;
	}
	public void setTour_createDate(String tour_createDate) {
		this.tour_createDate = tour_createDate;
	}
	public String getTour_modifyDate() {
		return tour_modifyDate;
	}
	public void setTour_modifyDate(String tour_modifyDate) {
		this.tour_modifyDate = tour_modifyDate;
	}
	
}
