/*
 * A plain holder of one service's id, name, page url and icon, each read and set through its own
 * getter and setter with no checks.
 */
package com.seltatro.hechuan.bean;

/**
 * A convenience service (便民): its page opens at url.
 */
public class BianMinType extends Base {

	/**
	 * Serialization stream id, kept fixed across builds.
	 */
	private static final long serialVersionUID = 1L;
	private String id;
	private String name;
	private String url;
	private String icon;

	public String getId() {
		return id;
	}

	public void setId(String id) {
		this.id = id;
	}

	public String getName() {
		return name;
	}

	public void setName(String name) {
		this.name = name;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getIcon() {
		return icon;
	}

	public void setIcon(String icon) {
		this.icon = icon;
	}
}
