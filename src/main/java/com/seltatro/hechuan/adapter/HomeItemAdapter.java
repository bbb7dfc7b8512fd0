/*
 * Binds a list of home-feed rows to four row layouts, chosen by each row's type. When no view is
 * given, getView inflates a layout and stores a holder in the view's tag; otherwise it takes the
 * holder back from the recycled view's tag. It then fills that holder from the row's News item or,
 * for photo rows, from the row's image list. Photo rows tag their three image views with the row
 * position and share one click listener, which reads that tag, looks the row up in the same list
 * and opens PhotoDetailActivity with the tapped image. The field home is written by both getView
 * and that listener.
 */
package com.seltatro.hechuan.adapter;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.seltatro.hechuan.activity.PhotoDetailActivity;
import com.seltatro.hechuan.bean.Home;
import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.StringUtils;
import com.seltatro.hechuan.view.SelectableRoundedImageView;
import com.zm.R;

import java.util.ArrayList;
import java.util.List;

public class HomeItemAdapter extends MyBaseAdapter {
	/**
	 * Holds whichever row was handled last, by getView or by the click listener; each of them
	 * overwrites it before reading.
	 */
	private Home home;
	/**
	 * Hides the base class list but is given the same list in the constructor, so getCount and
	 * getView see the same rows.
	 */
	private List<Home> mlist = new ArrayList<Home>();
	private ColumValue colum;
	/**
	 * Shared by every video and nearby image; it sets full width and a height of 9/16 of the
	 * screen width, e.g. 1080 * 9 / 16 = 607 px.
	 */
	private RelativeLayout.LayoutParams params;// 设置控件比例

	public HomeItemAdapter(Context context, List<Home> list) {
		super(context, list);
		this.mlist = list;
		colum = new ColumValue(context);
		params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, colum.getScreenW() * 9
						/ 16);
	}

	@Override
	public int getItemViewType(int position) {
		// Android expects every value returned here to be at least 0 and below getViewTypeCount,
		// which is 6.
		return mlist != null ? mlist.get(position).getType() : 0;
	}

	@Override
	public int getViewTypeCount() {
		// Because views are recycled only within one type, the holder in a reused view's tag
		// matches the row's type.
		return 6;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(final int position, View cv, ViewGroup parent) {
		// Only the holder for the row's type is set. For a type outside the switch, all four stay
		// null and the view is neither inflated nor filled.
		NewsHolder newsHolder = null;
		PhotoHolder photoHolder = null;
		VideoHolder videoHolder = null;
		LifeHolder lifeHolder = null;
		home = mlist.get(position);
		if (cv == null) {
			switch (home.getType()) {
			case Home.TYPE_NEWS:
			case Home.TYPE_SPECIAL:
				newsHolder = new NewsHolder();
				cv = inflater.inflate(R.layout.home_news_item_layout, null);
				newsHolder.news_item_title = (TextView) cv
						.findViewById(R.id.news_item_title);
				newsHolder.news_item_img = (SelectableRoundedImageView) cv
						.findViewById(R.id.news_item_img);
				newsHolder.news_item_guide = (TextView) cv
						.findViewById(R.id.news_item_guide);
				newsHolder.news_item_sign = (TextView) cv
						.findViewById(R.id.news_item_sign);
				// Set only once, when the view is inflated; a recycled view keeps its corners.
				newsHolder.news_item_img.setCornerRadiiDP(4, 0, 4, 0);
				cv.setTag(newsHolder);
				break;
			case Home.TYPE_TOUR:
				photoHolder = new PhotoHolder();
				cv = inflater.inflate(R.layout.home_photo_item_layout, null);
				photoHolder.photo_item_img1 = (SelectableRoundedImageView) cv
						.findViewById(R.id.photo_item_img1);
				photoHolder.photo_item_img2 = (SelectableRoundedImageView) cv
						.findViewById(R.id.photo_item_img2);
				photoHolder.photo_item_img3 = (SelectableRoundedImageView) cv
						.findViewById(R.id.photo_item_img3);
				cv.setTag(photoHolder);
				break;
			case Home.TYPE_VIDEO:
				videoHolder = new VideoHolder();
				cv = inflater.inflate(R.layout.home_video_item_layout, null);
				videoHolder.video_item_img = (SelectableRoundedImageView) cv
						.findViewById(R.id.video_item_img);
				// Size is fixed at inflation, so recycled video rows keep the 16:9 height without
				// setting it again.
				videoHolder.video_item_img.setLayoutParams(params);
				videoHolder.video_item_name = (TextView) cv
						.findViewById(R.id.video_item_name);
				videoHolder.video_item_length = (TextView) cv
						.findViewById(R.id.video_item_length);
				cv.setTag(videoHolder);
				break;
			case Home.TYPE_AROUND:
			case Home.TYPE_AROUND_NEWS:
				lifeHolder = new LifeHolder();
				cv = inflater.inflate(R.layout.home_around_item_layout, null);
				lifeHolder.around_item_img = (SelectableRoundedImageView) cv
						.findViewById(R.id.around_item_img);
				lifeHolder.around_item_img.setLayoutParams(params);
				lifeHolder.around_item_name = (TextView) cv
						.findViewById(R.id.around_item_name);
				lifeHolder.around_item_time = (TextView) cv
						.findViewById(R.id.around_item_time);
				cv.setTag(lifeHolder);
				break;
			default:
				break;
			}
		} else {
			// The cast relies on the view type matching, as described at getViewTypeCount.
			switch (home.getType()) {
			case Home.TYPE_NEWS:
			case Home.TYPE_SPECIAL:
				newsHolder = (NewsHolder) cv.getTag();
				break;
			case Home.TYPE_TOUR:
				photoHolder = (PhotoHolder) cv.getTag();
				break;
			case Home.TYPE_VIDEO:
				videoHolder = (VideoHolder) cv.getTag();
				break;
			case Home.TYPE_AROUND:
			case Home.TYPE_AROUND_NEWS:
				lifeHolder = (LifeHolder) cv.getTag();
				break;
			default:
				break;
			}
		}
		// Read for every type; photo rows ignore it and use the row's image list instead.
		final News mNews = home.getNews();
		switch (home.getType()) {
		case Home.TYPE_NEWS:
			newsHolder.news_item_title.setText(mNews.getTitle());
			newsHolder.news_item_guide.setText(mNews.getGuideRead());
			bitmap.displayimage(newsHolder.news_item_img, mNews.getListImg(),
					false);
			if (!StringUtils.isEmpty(mNews.getSign())) {
				newsHolder.news_item_sign.setVisibility(View.VISIBLE);
				newsHolder.news_item_sign.setText(mNews.getSign());
			} else {
				newsHolder.news_item_sign.setVisibility(View.GONE);
			}
			break;
		case Home.TYPE_SPECIAL:
			newsHolder.news_item_title.setText(mNews.getTitle());
			newsHolder.news_item_guide.setText(mNews.getGuideRead());
			// Special and nearby rows put URLS.HOST before the image path, while news and video
			// rows pass the path unchanged.
			bitmap.displayimage(newsHolder.news_item_img, URLS.HOST + mNews.getListImg(),
					false);
			// A fixed label replaces the sign text; the sign's visibility is left as it is.
			newsHolder.news_item_sign.setText("专题");
			break;
		case Home.TYPE_TOUR:
			// Only the first three images are shown. With two or one, the unused slots are hidden.
			// With an empty list the first slot is cleared and the others hidden.
			if (home.gettList().size() >= 3) {
				// Visibility is set again on every pass because a recycled photo row may have
				// hidden slots left by a row with fewer images.
				photoHolder.photo_item_img2.setVisibility(View.VISIBLE);
				photoHolder.photo_item_img3.setVisibility(View.VISIBLE);
				bitmap.displayimage(photoHolder.photo_item_img1, home.gettList()
						.get(0).getListImg(), false);
				bitmap.displayimage(photoHolder.photo_item_img2, home.gettList()
						.get(1).getListImg(), false);
				bitmap.displayimage(photoHolder.photo_item_img3, home.gettList()
						.get(2).getListImg(), false);
			} else if (home.gettList().size() == 2) {
				photoHolder.photo_item_img2.setVisibility(View.VISIBLE);
				bitmap.displayimage(photoHolder.photo_item_img1, home.gettList()
						.get(0).getListImg(), false);
				bitmap.displayimage(photoHolder.photo_item_img2, home.gettList()
						.get(1).getListImg(), false);
				photoHolder.photo_item_img3.setVisibility(View.GONE);
			} else if (home.gettList().size() == 1) {
				bitmap.displayimage(photoHolder.photo_item_img1, home.gettList()
						.get(0).getListImg(), false);
				photoHolder.photo_item_img2.setVisibility(View.GONE);
				photoHolder.photo_item_img3.setVisibility(View.GONE);
			} else {
				bitmap.displayimage(photoHolder.photo_item_img1, null, false);
				photoHolder.photo_item_img2.setVisibility(View.GONE);
				photoHolder.photo_item_img3.setVisibility(View.GONE);
			}
			// The position tag is how the shared listener finds the row, since the image view
			// itself carries no data.
			photoHolder.photo_item_img1.setTag(position);
			photoHolder.photo_item_img2.setTag(position);
			photoHolder.photo_item_img3.setTag(position);
			photoHolder.photo_item_img1.setOnClickListener(click);
			photoHolder.photo_item_img2.setOnClickListener(click);
			photoHolder.photo_item_img3.setOnClickListener(click);
			break;
		case Home.TYPE_VIDEO:
			videoHolder.video_item_name.setText(mNews.getTitle());
			videoHolder.video_item_length.setText(mNews.getLength());
			bitmap.displayimage(videoHolder.video_item_img, mNews.getListImg(),
					false);
			break;
		case Home.TYPE_AROUND:
			lifeHolder.around_item_name.setText(mNews.getTitle());
			lifeHolder.around_item_time.setText(mNews.getCreateDate());
			bitmap.displayimage(lifeHolder.around_item_img, URLS.HOST + mNews.getListImg(),
					false);
			break;
		case Home.TYPE_AROUND_NEWS:
			lifeHolder.around_item_name.setText(mNews.getTitle());
			lifeHolder.around_item_time.setText(mNews.getCreateDate());
			bitmap.displayimage(lifeHolder.around_item_img, URLS.HOST + mNews.getListImg(),
					false);
			break;
		default:
			break;
		}
		return cv;
	}

	private static class NewsHolder {
		public TextView news_item_title;
		public SelectableRoundedImageView news_item_img;
		public TextView news_item_guide;
		public TextView news_item_sign;
	}

	private static class PhotoHolder {
		public SelectableRoundedImageView photo_item_img1;
		public SelectableRoundedImageView photo_item_img2;
		public SelectableRoundedImageView photo_item_img3;
	}

	private static class VideoHolder {
		public SelectableRoundedImageView video_item_img;
		public TextView video_item_name;
		public TextView video_item_length;
	}

	private static class LifeHolder {
		public SelectableRoundedImageView around_item_img;
		public TextView around_item_name;
		public TextView around_item_time;
	}

	/**
	 * Picks the image by the id of the view that was clicked, e.g. the second slot sends image
	 * index 1. A slot is visible only when the list holds at least that many images, so the lookup
	 * stays in range.
	 */
	View.OnClickListener click = new View.OnClickListener() {
		public void onClick(View v) {
			int position = (Integer) v.getTag();
			// This overwrites the shared home field with the clicked row, not the last row drawn.
			home = mlist.get(position);
			// A row without images opens nothing.
			if (home.gettList().isEmpty()) {
				return;
			}
			Intent intent = new Intent(context, PhotoDetailActivity.class);
			switch (v.getId()) {
			case R.id.photo_item_img1:
				intent.putExtra("image", home.gettList().get(0));
				break;
			case R.id.photo_item_img2:
				intent.putExtra("image", home.gettList().get(1));
				break;
			case R.id.photo_item_img3:
				intent.putExtra("image", home.gettList().get(2));
				break;

			default:
				break;
			}
			context.startActivity(intent);
		}
	};
}
