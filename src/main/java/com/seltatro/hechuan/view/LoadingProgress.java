package com.seltatro.hechuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Stands in for a screen's content while it loads: a spinner with "正在加载...". On success it
 * hides itself; on failure it shows "暂无数据" instead of the spinner.
 */
public class LoadingProgress extends LinearLayout {
	private ProgressBar bar;
	private TextView text;

	public LoadingProgress(Context context, AttributeSet attrs) {
		super(context, attrs);
		setOrientation(VERTICAL);
		setGravity(Gravity.CENTER);
		bar = new ProgressBar(context);
		addView(bar);
		text = new TextView(context);
		text.setTextColor(0xff939598);
		text.setText("正在加载...");
		addView(text);
	}

	public void loadingSuccess() {
		setVisibility(GONE);
	}

	public void loadingFailure() {
		setVisibility(VISIBLE);
		bar.setVisibility(GONE);
		text.setText("暂无数据");
	}
}
