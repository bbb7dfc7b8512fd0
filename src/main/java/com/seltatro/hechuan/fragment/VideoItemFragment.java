/*
 * Shows a pull-to-refresh, paged list of videos for one category, which setData must supply before
 * the view is created. On creation it shows the cached list for that category and then requests
 * page 1. A header pull reloads page 1 and replaces the list, and a footer pull appends the next
 * page. After each handled response, the whole list is saved back under the same cache key.
 * Tapping a row opens VideoItemDetailActivity with that row's News item.
 */
package com.seltatro.hechuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hechuan.activity.VideoItemDetailActivity;
import com.seltatro.hechuan.adapter.VideoItemAdapter;
import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.bean.NewsType;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.NetworkUtils;
import com.zm.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class VideoItemFragment extends BaseFragment implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	private AbPullToRefreshView refreshView;
	private ListView mlistView;
	private VideoItemAdapter mAdapter;
	/**
	 * Shared with the adapter and changed in place, so notifyDataSetChanged is enough to show new
	 * rows.
	 */
	private List<News> mlist;
	/**
	 * Replaced by setData; its id feeds both the cache key and the request URL.
	 */
	private NewsType nt = new NewsType();
	/**
	 * Last loaded page, 1-based. A footer load passes it so the next request asks for pageNo +
	 * 1.
	 */
	private int pageNo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.fragment_bus, container, false);
		initViews(view);
		return view;
	}

	public void setData(NewsType nt) {
		this.nt = nt;
	}

	private void initViews(View view) {
		refreshView = (AbPullToRefreshView) view
				.findViewById(R.id.news_pull_to_refreshview);
		mlistView = (ListView) view.findViewById(R.id.news_mlistview);
		mlist = new ArrayList<News>();
		mAdapter = new VideoItemAdapter(getActivity(), mlist);
		mlistView.setAdapter(mAdapter);
		mlistView.setOnItemClickListener(itemClick);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		// The cache key contains the category id, so each category keeps its own cached list; the
		// response handler saves to the same key.
		firstReadCache("video_"+nt.getId()+"_0");
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Passes the last loaded page, so page pageNo + 1 is requested.
		loadTypeDate(pageNo, false);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// 0 means page 1 and a full replacement of the list.
		loadTypeDate(0, true);
	}

	private void loadTypeDate(int pageNum, final boolean isRefresh) {
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			// pageNo moves on only when the page arrives, so a failed load asks for it again.
			final int page = pageNum + 1;
			// For category id 7 and page 2 this gives VIDEO_LIST?categoryId=7&pager.pageNumber=2.
			String url = URLS.VIDEO_LIST + "?categoryId=" + nt.getId()
					+ "&pager.pageNumber=" + page;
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
								// With a non-zero status, the list and pageNo stay as they were,
								// but the list is still saved and the indicators still stop.
								if (jo.getInt("status") == 0) {
									pageNo = page;
									JSONArray ja = jo.getJSONArray("content");
									List<News> tempList = new ArrayList<News>();
									for (int i = 0; i < ja.length(); i++) {
										JSONObject data = ja.getJSONObject(i);
										News news = new News();
										news.setListImg(data
												.getString("listImg"));
										news.setTitle(data.getString("title"));
										news.setSign(data.getString("sign"));
										news.setLength(data.getString("length"));
										news.setUrl(data.getString("url"));
										news.setId(data.getString("id"));
										news.setGuideRead(data
												.getString("guideRead"));
										news.setCreateDate(data.getString("createDate"));
										// getInt and getString throw on a missing or mistyped
										// field, which discards the whole page in the catch below.
										news.setComments(data.getInt("commentsCount"));
										news.setType("video");
										tempList.add(news);
									}
									// Runs only after the whole page parsed, so a parse error
									// never leaves half a page in the list.
									if (isRefresh) {
										mlist.clear();
										mlist.addAll(tempList);
									} else {
										mlist.addAll(tempList);
									}
									// A page shorter than URLS.PAGESIZE is taken as the last one,
									// so load-more is turned off; a full one turns it back on.
									refreshView.setLoadMoreEnable(tempList.size() >= URLS.PAGESIZE);
								}
								// Saves the whole accumulated list, including appended pages,
								// under the category's cache key.
								appContext.saveObject((Serializable) mlist, "video_"+nt.getId()+"_0");
								complate();
							} catch (Exception e) {
								e.printStackTrace();
								complate();
								toastMessage("数据错误！");
							}
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							complate();
							toastMessage("连接错误，请重试！");
						}
					});
		} else {
			complate();
			toastMessage("请检查网络后重试！");
		}

	}

	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view, int position,
				long id) {
			Intent intent = new Intent(getActivity(),
					VideoItemDetailActivity.class);
			// Indexes mlist directly; the adapter shows the same list with no header rows, so
			// positions match.
			intent.putExtra("video", mlist.get(position));
			startActivity(intent);
		}
	};

	private void firstReadCache(String key){
		// mlist is passed to appContext.readcache with the key, and the adapter is notified so
		// cached rows show while the first request is in flight.
		appContext.readcache(key, mlist);
		mAdapter.notifyDataSetChanged();
		// Always follows with a page-1 request, which replaces the cached rows once it succeeds.
		loadTypeDate(0, true);
	}
	/**
	 * Called on every outcome (success, bad data, failure, offline) so neither pull indicator
	 * keeps spinning.
	 */
	private void complate() {
		mAdapter.notifyDataSetChanged();
		refreshView.onHeaderRefreshFinish();
		refreshView.onFooterLoadFinish();
		if (mlist.size() == 0) {

		} else {
		}
	}

}
