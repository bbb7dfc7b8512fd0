/*
 * Callback interface for reacting when an image is touched.
 */
package com.seltatro.hechuan.view;

public interface OnImageTouchedListener {
	public void onImageTouched();
}
