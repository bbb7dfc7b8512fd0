/*
 * Builds a new ImageView for each page on demand and returns that view as the page's key. That is
 * why isViewFromObject compares by identity and destroyItem removes the key itself.
 */
package com.seltatro.hechuan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.BitmapsUtils;

import java.util.List;

/**
 * One full-size picture per page: the listImg of each News. A path without "http" is relative to
 * the server and gets URLS.HOST prepended.
 */
public class ImagePageAdapter extends PagerAdapter {
	private Context context;
	private List<News> mlist;
	/**
	 * One image loader serves all pages and is created with the adapter.
	 */
	private BitmapsUtils bitmap;

	public ImagePageAdapter(Context context, List<News> mlist) {
		this.context = context;
		this.mlist = mlist;
		bitmap = new BitmapsUtils(context);
	}

	@Override
	public int getCount() {
		return mlist != null ? mlist.size() : 0;
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		ImageView img = new ImageView(context);
		img.setScaleType(ImageView.ScaleType.FIT_CENTER);
		String url = mlist.get(position).getListImg();
		// A null path is passed on unchanged; a path such as "/upload/a.jpg" becomes URLS.HOST
		// followed by that path.
		if (url != null && !url.startsWith("http")) {
			url = URLS.HOST + url;
		}
		bitmap.displayimage(img, url, false);
		// Each page fills the whole pager.
		container.addView(img, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
		return img;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}
}
