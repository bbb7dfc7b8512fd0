package com.seltatro.hechuan.bean;

/**
 * An entry of the drawer menu.
 */
public class DrawerMenuItem extends Base {

	private static final long serialVersionUID = 1L;
	private String text;
	/** Drawable id of the icon; -1 when there is none. */
	private int icon;

	public String getText() {
		return text;
	}

	public void setText(String text) {
		this.text = text;
	}

	public int getIcon() {
		return icon;
	}

	public void setIcon(int icon) {
		this.icon = icon;
	}
}
