/*
 * Toggles between a loading panel and a content view. The panel shows either a progress wheel
 * while loading or an error text on failure. Success hides the panel and shows the content.
 */
package com.seltatro.hechuan.utils;

import android.content.Context;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatro.hechuan.view.MaterialProgressWheel;
import com.zm.R;

public class ProgressLoadingUtils {
	private RelativeLayout loading_relat;
	private MaterialProgressWheel loading_progress;
	private TextView loading_err_text;
	private View content_view;

	/**
	 * The loading view must be a RelativeLayout containing the loading_progress and loading_err
	 * views, or the casts and lookups fail.
	 */
	public ProgressLoadingUtils(Context context, View loading_view,View content_view) {
		loading_relat = (RelativeLayout) loading_view;
		loading_progress = (MaterialProgressWheel) loading_relat
				.findViewById(R.id.loading_progress);
		loading_err_text = (TextView) loading_relat
				.findViewById(R.id.loading_err);

		this.content_view = content_view;
	}

	public void loading() {
		loading_relat.setVisibility(View.VISIBLE);
		loading_progress.setVisibility(View.VISIBLE);
		loading_err_text.setVisibility(View.GONE);
		content_view.setVisibility(View.GONE);
	}

	/**
	 * The wheel and error visibility are left as they were; loading() and loadErr() set them
	 * again.
	 */
	public void loadSuccess() {
		loading_relat.setVisibility(View.GONE);
		content_view.setVisibility(View.VISIBLE);
	}

	public void loadErr() {
		loading_relat.setVisibility(View.VISIBLE);
		content_view.setVisibility(View.GONE);
		loading_progress.setVisibility(View.GONE);
		loading_err_text.setVisibility(View.VISIBLE);
	}
}
