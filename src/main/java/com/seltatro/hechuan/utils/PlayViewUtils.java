/*
 * Fills a sliding carousel with one page per news item. Each page shows the image at the server
 * host plus the item's list-image path, full width with a 16:9 height. Both methods clear the view
 * and set the nav background. One adds titles and keeps the nav right. The other omits titles,
 * moves the nav left for certain item types, and shows placeholder text when the list is empty.
 */
package com.seltatro.hechuan.utils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingPlayView;
import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.URLS;
import com.zm.R;

import java.util.List;

public class PlayViewUtils {
	private static LayoutInflater mInflater;
	/**
	 * Static helpers are replaced on every call, so the latest call's context is the one they
	 * hold.
	 */
	private static BitmapsUtils bitmap;
	private static ColumValue colum;
	@SuppressLint("InflateParams")
	public static void initData(Context context, List<News> mlist,
			AbSlidingPlayView mSlidingView) {
		// A null context leaves the carousel untouched, including any old pages.
		if (context == null)
			return;
		colum = new ColumValue(context);
		bitmap = new BitmapsUtils(context);
		// 实例化图片下载器
		bitmap.getBitmap().configDefaultLoadFailedImage(R.drawable.head_item_default);
		bitmap.getBitmap().configDefaultLoadingImage(R.drawable.head_item_default);
		// Clearing first stops repeated calls from stacking duplicate pages.
		mSlidingView.removeAllViews();
		mSlidingView.setNavHorizontalGravity(Gravity.RIGHT);
		mSlidingView.setNavLayoutBackground(R.drawable.back_white_pre);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (colum.getScreenW() * 9 / 16));
		// An empty list leaves the carousel cleared with no pages.
		if (mlist.size() > 0) {
			for (int i = 0; i < mlist.size(); i++) {
				// Each page is inflated fresh with no parent, so it is free to be added to the
				// carousel.
				View mPlayView = LayoutInflater.from(context).inflate(
						R.layout.play_view_item, null);
				ImageView mPlayImage = (ImageView) mPlayView
						.findViewById(R.id.mPlayImage);
				mPlayImage.setLayoutParams(params);
				TextView mPlayText = (TextView) mPlayView
						.findViewById(R.id.mPlayText);
				mPlayText.setText(mlist.get(i).getTitle());
				// The false flag goes to the loader's display options for every page.
				bitmap.displayimage(mPlayImage, URLS.HOST + mlist.get(i).getListImg(), false);
				mSlidingView.addView(mPlayView);
			}
		}
	}

	@SuppressLint("InflateParams")
	public static void initDataNotxt(Context context, List<News> mlist,
			AbSlidingPlayView mSlidingView) {
		if (context == null)
			return;
		colum = new ColumValue(context);
		bitmap = new BitmapsUtils(context);
		// 实例化图片下载器
		bitmap.getBitmap().configDefaultLoadFailedImage(R.drawable.head_item_default);
		bitmap.getBitmap().configDefaultLoadingImage(R.drawable.head_item_default);
		mSlidingView.removeAllViews();
		String type = "";
		// The nav side is chosen from the first item's type only; a null type or empty list keeps
		// the empty string.
		if (mlist.size() > 0 && mlist.get(0).getType() != null) {
			type = mlist.get(0).getType();
		}
		// A type containing "aroundNews" puts the nav on the left; any other type puts it on the
		// right.
		if (type.contains("aroundNews")) {
			mSlidingView.setNavHorizontalGravity(Gravity.LEFT);
		} else {
			mSlidingView.setNavHorizontalGravity(Gravity.RIGHT);
		}
		mSlidingView.setNavLayoutBackground(R.drawable.back_white_pre);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.MATCH_PARENT, (colum.getScreenW() * 9 / 16));
		if (mlist.size() > 0) {
			for (int i = 0; i < mlist.size(); i++) {
				View mPlayView = LayoutInflater.from(context).inflate(
						R.layout.play_view_item_notext, null);
				ImageView mPlayImage = (ImageView) mPlayView
						.findViewById(R.id.mPlayImage);
				mPlayImage.setLayoutParams(params);
				bitmap.displayimage(mPlayImage, URLS.HOST + mlist.get(i).getListImg(), false);
				mSlidingView.addView(mPlayView);
			}
		} else {
			TextView tv = new TextView(context);
			tv.setLayoutParams(params);
			tv.setGravity(Gravity.CENTER);
			tv.setText("暂无图集");
			tv.setTextColor(context.getResources().getColor(R.color.gray));
			// The unit is raw pixels, so 16 sp is converted to pixels first.
			tv.setTextSize(TypedValue.COMPLEX_UNIT_PX, DisplayUtils.sp2px(16.0F, context));
			mSlidingView.setNavHorizontalGravity(Gravity.NO_GRAVITY);
			mSlidingView.addView(tv);
		}
	}
}
