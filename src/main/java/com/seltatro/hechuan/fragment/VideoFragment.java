/*
 * Loads the video categories from the server and builds one tab per category in a horizontal
 * strip, plus one VideoItemFragment page per category in a ViewPager. An underline image slides
 * under the tabs as the pager moves. When the device is offline, the server returns a non-zero
 * status, or the response can't be parsed, the category list is read from the cache under
 * CacheKey.VIDEO_TYPE instead; each successful fetch saves the list there first. initNav needs
 * type_list filled and sets item_width, which all underline arithmetic uses. beginPosition,
 * endPosition, currentFragmentIndex and isEnd are shared by the three pager callbacks to keep the
 * underline in step.
 */
package com.seltatro.hechuan.fragment;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hechuan.adapter.FragmentViewPagerAdapter;
import com.seltatro.hechuan.bean.NewsType;
import com.seltatro.hechuan.common.CacheKey;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.NetworkUtils;
import com.seltatro.hechuan.view.LoadingProgress;
import com.zm.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoFragment extends BaseFragment {

	private LoadingProgress progress;
	private HorizontalScrollView mHorizontalScrollView;
	private LinearLayout mLinearLayout;
	private ImageView mImageView;
	private ViewPager pager;
	/**
	 * One page per category, in the same order as type_list; rebuilt by initViewPager and handed
	 * to the adapter.
	 */
	public List<Fragment> fragments = new ArrayList<Fragment>();
	/**
	 * Categories in server order; an item's index is also its tab's tag and its pager page.
	 */
	private List<NewsType> type_list = new ArrayList<NewsType>();
	private int mScreenWidth;
	/**
	 * Pixel x offset where the next underline translation starts; each animation step sets it to
	 * where the last one ended.
	 */
	private int beginPosition;
	private int endPosition;
	/**
	 * Pixel width of one tab and of the underline, set in initNav.
	 */
	private int item_width;
	/**
	 * True while the pager settles, so scroll callbacks stop moving the underline.
	 * Cleared when a drag starts.
	 */
	private boolean isEnd;
	/**
	 * Page most recently reported as selected; the scroll callback compares the pager's position
	 * against it to tell drag direction.
	 */
	private int currentFragmentIndex;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bike, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		DisplayMetrics dm = new DisplayMetrics();
		getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
		// Screen width in pixels, divided among the visible tabs.
		mScreenWidth = dm.widthPixels;
		progress = (LoadingProgress) view.findViewById(R.id.loading_progress);
		mHorizontalScrollView = (HorizontalScrollView) view
				.findViewById(R.id.hsv_view);

		mLinearLayout = (LinearLayout) view.findViewById(R.id.hsv_content);

		mImageView = (ImageView) view.findViewById(R.id.img1);
		pager = (ViewPager) view.findViewById(R.id.pager);
		pager.setOffscreenPageLimit(0);
		// Runs after the views are found, because initNav writes into mLinearLayout and
		// mImageView.
		loadTypeDate();
	}

	private void loadTypeDate() {
		String url = URLS.VIDEO_TYPE;
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			HTTPUtils.getInstance(getActivity()).getHttp()
					.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject jo = new JSONObject(
										responseInfo.result);
								// Only status 0 is treated as success; any other status falls back
								// to the cache.
								if (jo.getInt("status") == 0) {
									JSONArray ja = jo.getJSONArray("content");
									for (int i = 0; i < ja.length(); i++) {
										JSONObject data = ja.getJSONObject(i);
										NewsType nt = new NewsType();
										nt.setId(data.getString("id"));
										nt.setName(data.getString("name"));
										type_list.add(nt);
									}
									// Saved before the tabs are built, so a later offline start
									// finds the same list.
									appContext.saveObject(
											(Serializable) type_list, CacheKey.VIDEO_TYPE);
									initNav();

								} else {
									readcache(CacheKey.VIDEO_TYPE);
								}
							} catch (Exception e) {
								// A missing key or malformed JSON ends up here, possibly after
								// some categories were already appended; readcache clears
								// type_list before refilling it.
								e.printStackTrace();
								toastMessage("数据错误！");
								readcache(CacheKey.VIDEO_TYPE);
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							toastMessage("连接错误，请重试！");
							readcache(CacheKey.VIDEO_TYPE);
						}
					});
		} else {
			toastMessage("请检查网络后重试！");
			readcache(CacheKey.VIDEO_TYPE);
		}

	}

	@SuppressLint("InflateParams")
	private void initNav() {
		// With no categories no tab is built and the progress view shows the failure.
		if (type_list.size() > 0) {
			// Up to four tabs share the screen width, and fewer tabs split it evenly. On a 1080 px
			// screen, 6 categories give 270 px tabs in a scrolling strip, and 3 give 360 px tabs;
			// the +0.5f rounds to the nearest pixel.
			float width = 4.0f;
			if (type_list.size() < 4) {
				width = type_list.size();
			}
			item_width = (int) (mScreenWidth / width + 0.5f);
			mImageView.getLayoutParams().width = item_width;
			for (int i = 0; i < type_list.size(); i++) {
				NewsType nt = type_list.get(i);
				RelativeLayout layout = (RelativeLayout) LayoutInflater.from(
						appContext).inflate(R.layout.main_navtab, null);
				TextView view = (TextView) layout.findViewById(R.id.nav_name);
				view.setText(nt.getName());
				// The first tab starts highlighted because the pager opens on page 0; getResources
				// needs the fragment attached, hence isAdded.
				if (i == 0 && isAdded()) {
					view.setTextColor(getResources().getColor(
							R.color.toolbar_color));
				}
				// Uses the same rounded width as item_width, so tab slots and underline slots line
				// up.
				mLinearLayout.addView(layout,
						(int) (mScreenWidth / width + 0.5f),
						LinearLayout.LayoutParams.MATCH_PARENT);
				layout.setOnClickListener(tabClick);
				// tabClick reads this index to choose the page.
				layout.setTag(i);
			}
		}
		if (type_list.size() > 0) {
			// Child fragments can only be created while the fragment is attached, so the pages are
			// skipped otherwise, but the progress view still reports success.
			if (isAdded()) {
				initViewPager();
			}
			progress.loadingSuccess();
		} else {
			progress.loadingFailure();
		}
	}

	View.OnClickListener tabClick = new View.OnClickListener() {
		public void onClick(View v) {
			// false jumps straight to the page without a scroll animation.
			pager.setCurrentItem((Integer) v.getTag(), false);
		}
	};

	private void initViewPager() {
		// Cleared so the page list matches type_list one for one.
		fragments.clear();
		for (int i = 0; i < type_list.size(); i++) {
			VideoItemFragment cf = new VideoItemFragment();
			cf.setData(type_list.get(i));
			fragments.add(cf);
		}
		FragmentViewPagerAdapter adapter = new FragmentViewPagerAdapter(
				getChildFragmentManager(), pager, fragments);
		adapter.notifyDataSetChanged();
		adapter.setOnExtraPageChangeListener(new FragmentViewPagerAdapter.OnExtraPageChangeListener() {

			@Override
			public void onExtraPageSelected(int position) {
				// Selected tab gets toolbar_color; every other tab is reset to a fixed grey.
				for (int i = 0; i < mLinearLayout.getChildCount(); i++) {
					RelativeLayout layout = (RelativeLayout) mLinearLayout
							.getChildAt(i);
					TextView view = (TextView) layout
							.findViewById(R.id.nav_name);
					if (i == position) {
						view.setTextColor(getResources().getColor(
								R.color.toolbar_color));
					} else {
						view.setTextColor(0xFF939598);
					}
				}
				// Moves the underline from wherever the last drag left it to the selected slot.
				// Duration 0 makes it a jump, and fillAfter keeps it drawn there, since a
				// TranslateAnimation moves only the drawing, not the layout.
				Animation animation = new TranslateAnimation(endPosition,
						item_width * position, 0, 0);
				// Later drag steps start from the new slot.
				beginPosition = item_width * position;
				currentFragmentIndex = position;
				if (animation != null) {
					animation.setFillAfter(true);
					animation.setDuration(0);
					mImageView.startAnimation(animation);
					// Scrolls the strip so the selected tab sits second from the left. Page 3 with
					// 270 px tabs scrolls to 540. Page 0 asks for -270, which HorizontalScrollView
					// clamps to 0.
					mHorizontalScrollView.smoothScrollTo(
							(currentFragmentIndex - 1) * item_width, 0);
				}
			}

			@Override
			public void onExtraPageScrolled(int position,
					float positionOffset, int positionOffsetPixels) {
				// While settling, isEnd is set and these steps are skipped, so only page selection
				// or the settle snap moves the underline.
				if (!isEnd) {
					// Dragging toward the next page: position equals the current page and the
					// offset grows from 0. For current 1, 270 px and offset 0.5, endPosition = 270
					// + 135 = 405.
					if (currentFragmentIndex == position) {// 向右滑动
						endPosition = item_width * currentFragmentIndex
								+ (int) (item_width * positionOffset);
					}
					// Dragging back: position is one below the current page and the offset falls
					// from 1. For current 2, offset 0.25: 540 - (int)202.5 = 338.
					if (currentFragmentIndex == position + 1) {// 向左滑动
						endPosition = item_width * currentFragmentIndex
								- (int) (item_width * (1 - positionOffset));
					}
					Animation mAnimation = new TranslateAnimation(
							beginPosition, endPosition, 0, 0);
					mAnimation.setFillAfter(true);
					mAnimation.setDuration(0);
					mImageView.startAnimation(mAnimation);
					mHorizontalScrollView.invalidate();
					// Chains the steps, so each callback's animation starts where the previous one
					// ended.
					beginPosition = endPosition;
				}
			}

			@Override
			public void onExtraPageScrollStateChanged(int state) {
				if (state == ViewPager.SCROLL_STATE_DRAGGING) {
					isEnd = false;
				} else if (state == ViewPager.SCROLL_STATE_SETTLING) {
					isEnd = true;
					// If the pager still shows currentFragmentIndex, for example after a drag
					// released back onto the same page, the underline snaps from the drag point
					// back to that tab's slot.
					beginPosition = currentFragmentIndex * item_width;
					if (pager.getCurrentItem() == currentFragmentIndex) {
						mImageView.clearAnimation();
						Animation animation = new TranslateAnimation(
								endPosition, currentFragmentIndex * item_width,
								0, 0);
						animation.setFillAfter(true);
						animation.setDuration(1);
						mImageView.startAnimation(animation);
						mHorizontalScrollView.invalidate();
						endPosition = currentFragmentIndex * item_width;
					}
				}
			}
		});
	}
	/**
	 * A null result means nothing is cached: the tabs stay untouched and the failure shows.
	 */
	private void readcache(String key){
		// readObject yields the stored category list, or null when the key holds nothing.
		List<NewsType> nl=(List<NewsType>) appContext.readObject(key);
		if (nl!=null) {
			// Replaces rather than appends, so categories left from a half-parsed response are not
			// duplicated.
			type_list.clear();
			type_list.addAll(nl);
			initNav();
		} else {
			progress.loadingFailure();
		}
	}

}
