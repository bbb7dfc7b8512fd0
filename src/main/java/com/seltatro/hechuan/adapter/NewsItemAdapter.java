/*
 * Renders news rows in one of two layouts, chosen by each item's photo type: type 0 is a
 * single-image row with title, guide text and sign, and type 1 is a three-image row.
 * getItemViewType returns that photo type, so the list only recycles a view into a row of the same
 * type. This is what lets getView cast a recycled view's tag to the matching holder.
 */
package com.seltatro.hechuan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.StringUtils;
import com.zm.R;

import java.util.List;

public class NewsItemAdapter extends MyBaseAdapter{
	private List<News> mlist;

	public NewsItemAdapter(Context context, List mlist) {
		super(context, mlist);
		this.mlist = mlist;
	}

	@Override
	public int getItemViewType(int position) {
		// Returns 0 when no list was given. Photo types are expected to be only 0 or 1, matching
		// the two types declared by getViewTypeCount.
		return mlist!=null?mlist.get(position).getPhotoType():0;
	}

	@Override
	public int getViewTypeCount() {
		return 2;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		SinglePhotoHolder holder = null;
		MorePhotoHolder mHolder = null;
		News news = mlist.get(position);
		// A fresh row inflates the layout for its type and keeps its child views in a holder set
		// as the view's tag; a recycled row reuses that holder.
		if (convertView == null) {
			switch (news.getPhotoType()) {
			case 0:
				holder = new SinglePhotoHolder();
				convertView = inflater.inflate(R.layout.news_item_layout, null);
				holder.img = (ImageView) convertView.findViewById(R.id.news_item_img);
				holder.titleTv = (TextView) convertView.findViewById(R.id.news_item_title);
				holder.guideTv = (TextView) convertView.findViewById(R.id.news_item_guide);
				holder.signTv = (TextView) convertView.findViewById(R.id.news_item_comments);
				convertView.setTag(holder);
				break;
			case 1:
				mHolder = new MorePhotoHolder();
				convertView = inflater.inflate(R.layout.news_item_photo_layout, null);
				mHolder.titleTv =  (TextView) convertView.findViewById(R.id.news_item_title);
				mHolder.img = (ImageView) convertView.findViewById(R.id.news_item_img);
				mHolder.img1 = (ImageView) convertView.findViewById(R.id.news_item_img1);
				mHolder.img2 = (ImageView) convertView.findViewById(R.id.news_item_img2);
				mHolder.signTv= (TextView) convertView.findViewById(R.id.news_item_comments);
				convertView.setTag(mHolder);
				break;
			}
		} else {
			switch (news.getPhotoType()) {
			case 0:
				 holder = (SinglePhotoHolder) convertView.getTag();
				 break;
			case 1:
				mHolder = (MorePhotoHolder) convertView.getTag();
				break;
			}
		}
		// Title and guide text are set only when present; otherwise the view keeps whatever text
		// it already shows.
		switch (news.getPhotoType()) {
		case 0:
			if(news.getTitle()!=null){
				holder.titleTv.setText(news.getTitle());
			}
			if (!StringUtils.isEmpty(news.getGuideRead()) && null != holder.guideTv) {
				holder.guideTv.setText(news.getGuideRead());
			}
			// The sign label is hidden with GONE when it is empty, so rows without a sign take no
			// space for it.
			if (!StringUtils.isEmpty(news.getSign())) {
				holder.signTv.setVisibility(View.VISIBLE);
				holder.signTv.setText(news.getSign());
			} else {
				holder.signTv.setVisibility(View.GONE);
			}
			if (news.getListImg() != null) {
				// Image paths are relative and are prefixed with URLS.HOST before they are loaded.
				bitmap.displayimage(holder.img, URLS.HOST+news.getListImg(), false);
			}
			break;
		case  1:
			if(news.getTitle()!=null){
				mHolder.titleTv.setText(news.getTitle());
			}
			if (!StringUtils.isEmpty(news.getGuideRead()) && null != mHolder.guideTv) {
				mHolder.guideTv.setText(news.getGuideRead());
			}
			if (!StringUtils.isEmpty(news.getSign())) {
				mHolder.signTv.setVisibility(View.VISIBLE);
				mHolder.signTv.setText(news.getSign());
			} else {
				mHolder.signTv.setVisibility(View.GONE);
			}
			if (news.getListImg() != null) {
				bitmap.displayimage(mHolder.img, URLS.HOST+news.getListImg(), false);
			}
			// img1 and img2 show the item's second and third image paths.
			if (null != mHolder.img1) {
				bitmap.displayimage(mHolder.img1, URLS.HOST+news.getListImg1(), false);
			}
			if (null != mHolder.img2) {
				bitmap.displayimage(mHolder.img2, URLS.HOST+news.getListImg2(), false);
			}
			break;
		}
		return convertView;
	}

	/**
	 * Holder for layout type 0.
	 */
	private static class SinglePhotoHolder {
		ImageView img;
		TextView titleTv;
		TextView guideTv;
		TextView signTv;
	}

	/**
	 * Holder for layout type 1, which adds the two extra image views.
	 */
	private static class MorePhotoHolder {
		ImageView img;
		ImageView img1;
		ImageView img2;
		TextView titleTv;
		TextView guideTv;
		TextView signTv;
	}
}
