package com.seltatro.hechuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ProgressBar;

/**
 * A horizontal progress bar from 0 to 100, such as a page's loading progress.
 */
public class CustomHorizontalProgressBar extends ProgressBar {

	public CustomHorizontalProgressBar(Context context, AttributeSet attrs) {
		super(context, attrs, android.R.attr.progressBarStyleHorizontal);
		setMax(100);
	}
}
