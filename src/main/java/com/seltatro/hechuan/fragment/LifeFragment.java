/*
 * Shows a grid of life categories below a carousel of head items, inside a scroll view. On
 * creation the cached "life_0" grid and LIFE_HEAD carousel are drawn first, and then
 * URLS.LIFE_TYPE is fetched. A status-0 reply replaces both lists and rewrites both caches. Every
 * outcome ends in complate, which redraws the grid and carousel, stops the refresh spinner and
 * toggles the no-data label. A grid tap opens LifeItemActivity for the category, a carousel tap
 * opens NewsDetailActivity with isLife set, and the "more" label opens LifeItemActivity in
 * lifeNews mode.
 */
package com.seltatro.hechuan.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingPlayView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hechuan.activity.LifeItemActivity;
import com.seltatro.hechuan.activity.NewsDetailActivity;
import com.seltatro.hechuan.adapter.LifeGridAdapter;
import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.common.CacheKey;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.NetworkUtils;
import com.seltatro.hechuan.utils.PlayViewUtils;
import com.seltatro.hechuan.view.CustomSwipeToRefresh;
import com.seltatro.hechuan.view.MyGridView;
import com.seltatro.hechuan.view.MyScrollView;
import com.zm.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LifeFragment extends BaseFragment {
	private MyGridView gv;
	private LifeGridAdapter mAdapter;
	private AbSlidingPlayView slidingView;
	private TextView moreDataView;
	private TextView noDataView;
	private CustomSwipeToRefresh refreshView;
	/**
	 * The grid adapter holds this instance, so it is only cleared and refilled in place.
	 */
	private List<News> ntList = new ArrayList<News>();
	private List<News> headList = new ArrayList<News>();
	private ColumValue colum;
	private MyScrollView scrollView;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.life_layout, container,
				false);
		colum = new ColumValue(getActivity());
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		gv = (MyGridView) view.findViewById(R.id.life_gv);
		scrollView = (MyScrollView) view
				.findViewById(R.id.life_scroll_view);
		refreshView = (CustomSwipeToRefresh) view
				.findViewById(R.id.life_pull_to_refreshview);
		slidingView = (AbSlidingPlayView) view
				.findViewById(R.id.life_sliding_view);
		moreDataView = (TextView) view.findViewById(R.id.life_more_tv);
		noDataView = (TextView) view.findViewById(R.id.life_no_data_tv);
		RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
				RelativeLayout.LayoutParams.FILL_PARENT, colum.getScreenW()*9/16);
		slidingView.setLayoutParams(params);
		mAdapter = new LifeGridAdapter(getActivity(), ntList);

		gv.setAdapter(mAdapter);
		gv.setOnItemClickListener(itemClick);
		moreDataView.setOnClickListener(click);

		slidingView.setOnItemClickListener(abItemClick);

		refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {

			@Override
			public void onRefresh() {
				loadTypeDate(0, true);
			}
		});

		scrollView.setOnScrollListener(new MyScrollView.OnScrollListener() {

			@Override
			public void onScroll(int scrollY) {
				// Refresh is only enabled with the scroll view at its very top, so a downward drag
				// lower down scrolls the view instead.
				if (scrollY == 0) {
					refreshView.setEnabled(true);
				} else {
					refreshView.setEnabled(false);
				}
			}
		});
		// The cache is shown before the network fetch, so the screen has content while the request
		// runs.
		firstReadCache("life_0");
	}

	private void loadTypeDate(final int pageNum, final boolean isRefresh) {
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			String url = URLS.LIFE_TYPE;
			HTTPUtils.getInstance(getActivity())
			.getHttp()
			.send(HttpRequest.HttpMethod.GET, url,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							super.onStart();
						}

						@SuppressLint("Recycle")
						@Override
						public void onSuccess(
								ResponseInfo<String> responseInfo) {

							try {
								// The grid list is emptied before the status is checked, so a
								// non-zero status or a parse error leaves the grid empty and
								// complate shows the no-data label.
								ntList.clear();
								JSONObject jo = new JSONObject(responseInfo.result);
								if(jo.getInt("status")==0){
									// headList is only replaced when "headlist" is present and not
									// JSON null; otherwise the carousel keeps its earlier items.
									if(jo.has("headlist")&&!jo.isNull("headlist")){
										headList.clear();
										JSONArray jh = jo.getJSONArray("headlist");
										for (int j = 0; j < jh.length(); j++) {
											JSONObject data = jh.getJSONObject(j);
											News news = new News();
											news.setId(data.getString("id"));
											news.setTitle(data.getString("title"));
											news.setListImg(data.getString("listImg"));
											// A commentsCount whose text contains "null" is
											// skipped, because getInt would throw on it.
											if(data.has("commentsCount")&&
													!data.get("commentsCount").toString()
													.contains("null"))
												news.setComments(data.getInt("commentsCount"));
											news.setType("aroundNews");
											headList.add(news);
										}
									}
									// "content" is required here; if it is missing, getJSONArray
									// throws and the catch block shows the data-error toast.
									JSONArray ja = jo.getJSONArray("content");
									for (int i = 0; i < ja.length(); i++) {
										JSONObject data = ja.getJSONObject(i);
										News news = new News();
										news.setName(data.getString("name"));
										news.setId(data.getString("id"));
										news.setListImg(data.getString("iconImg"));
										ntList.add(news);
									}
									// Both caches are written only with status 0, so a refusal
									// keeps the last good copy.
									appContext.saveObject((Serializable)headList, CacheKey.LIFE_HEAD);
									appContext.saveObject((Serializable)ntList, "life_0");
								}
								// Runs on every status, so the spinner and the empty label are
								// always updated.
								complate();
							} catch (Exception e) {
								e.printStackTrace();
								complate();
								toastMessage("\u6570\u636e\u9519\u8bef\uff01");
							}
						}

						@Override
						public void onFailure(HttpException error,
								String msg) {
							complate();
							toastMessage("\u8fde\u63a5\u9519\u8bef\uff0c\u8bf7\u91cd\u8bd5\uff01");
						}
					});
		} else {
			complate();
			toastMessage("\u8bf7\u68c0\u67e5\u7f51\u7edc\u540e\u91cd\u8bd5\uff01");
		}
	}
	
	/**
	 * Whatever the two appContext reads leave in ntList and headList is drawn before the fetch
	 * replaces it.
	 */
	private void firstReadCache(String key) {
		appContext.readcache(key, ntList);
		appContext.readcache(CacheKey.LIFE_HEAD, headList);
		mAdapter.notifyDataSetChanged();
		PlayViewUtils.initData(getActivity(), headList, slidingView);
		loadTypeDate(0, true);
	}
	
	private void complate() {
		mAdapter.notifyDataSetChanged();
		PlayViewUtils.initDataNotxt(appContext, headList, slidingView);
		refreshView.setRefreshing(false);
		// An empty grid swaps in the no-data label; any content hides it again.
		if (ntList.size() == 0) {
			noDataView.setVisibility(View.VISIBLE);
		} else {
			noDataView.setVisibility(View.GONE);
		}
	}
	
	
	// 网格点击事件
	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getActivity(), LifeItemActivity.class);
			// The grid has no header row, so the position indexes ntList directly.
			intent.putExtra("life", ntList.get(position));
			startActivity(intent);
		}
	};

	AbSlidingPlayView.AbOnItemClickListener abItemClick = new AbSlidingPlayView.AbOnItemClickListener() {

		@Override
		public void onClick(int position) {
			Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
			intent.putExtra("life", headList.get(position));
			intent.putExtra("isLife", true);
			startActivity(intent);
		}

	};

	View.OnClickListener click = new View.OnClickListener() {

		@Override
		public void onClick(View v) {
			Intent mIntent = new Intent();
			switch (v.getId()) {
			// Only the "more" label is handled; it opens the item list with the lifeNews flag and
			// no category extra.
			case R.id.life_more_tv:
				mIntent.setClass(getActivity(), LifeItemActivity.class);
				mIntent.putExtra("lifeNews", true);
				break;
			default:
				break;
			}
			startActivity(mIntent);
		}
	};
}
