/*
 * Shows a pull-to-refresh list of photo entries, fetched page by page from URLS.PHOTO_LIST and
 * cached under the key "photo_0". Building the view hands mlist to the cache read, shows it, then
 * refreshes page 1; header pulls reload page 1 and footer pulls append the next page. Each
 * response is parsed into News items, merged into mlist, which the adapter shares, and the list is
 * saved back under the same key. Every path of a load, including having no network, ends in
 * complate(), which redraws the list and settles the refresh and loading views.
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
import com.seltatro.hechuan.activity.PhotoDetailActivity;
import com.seltatro.hechuan.adapter.PhotoItemAdapter;
import com.seltatro.hechuan.bean.News;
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

public class PhotoItemFragment extends BaseFragment implements
com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener,
com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener {


	private ListView mlistView;

	private AbPullToRefreshView refreshView;

	private PhotoItemAdapter mAdapter;

	private LoadingProgress progress;

	/**
	 * The adapter is built over this same list object, so loads change it in place with clear and
	 * addAll followed by notifyDataSetChanged; assigning a new list here would leave the adapter
	 * showing the old one.
	 */
	private List<News> mlist;

	// 页码
	private int pageNo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
		Bundle savedInstanceState) {

		View view = inflater.inflate(R.layout.specical_fragment_layout, container,false);

		initViews(view);

		return view;
	}

	private void initViews(View view) {

		refreshView = (AbPullToRefreshView) view
			.findViewById(R.id.pull_to_refreshview);
		mlistView = (ListView) view.findViewById(R.id.mlistview);
		progress = (LoadingProgress) view.findViewById(R.id.loading_progress);

		mlist = new ArrayList<News>();

		mAdapter = new PhotoItemAdapter(getActivity(), mlist);
		mlistView.setAdapter(mAdapter);
		mlistView.setOnItemClickListener(itemClick);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);

		// Runs last, after refreshView, progress and the adapter are set, because with no network
		// loadTypeDate calls complate() straight away and uses all three.
		firstReadCache("photo_0");
	}


	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {

			Intent intent = new Intent(getActivity(),
			                           PhotoDetailActivity.class);
			// The tapped News item goes whole under the "image" key, including its photo list when
			// one was parsed.
			intent.putExtra("image", mlist.get(position));
			startActivity(intent);
		}
	};

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {

		loadTypeDate(pageNo, false);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {

		loadTypeDate(0, true);
	}

	private void loadTypeDate(final int pageNum, final boolean isRefresh) {

		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			// pageNo holds the 1-based page last loaded, and the footer passes it back. So a
			// refresh asks for page 1, the next footer pull for page 2; a failed one asks again.
			final int page = pageNum + 1;

			String url = URLS.PHOTO_LIST + "?pager.pageNumber=" + page;

			HTTPUtils.getInstance(getActivity()).getHttp()
			.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

				@Override
				public void onStart() {
					super.onStart();
				}

				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {

					try {
						JSONObject jo = new JSONObject(responseInfo.result);
						if (jo.getInt("status") == 0) {
							// pageNo advances only on status 0; any other status leaves mlist and
							// pageNo untouched, though the list is still saved and the views
							// finished below.
							pageNo = page;

							JSONArray ja = jo.getJSONArray("content");

							// Items gather in tempList first, so a getString or getInt that throws
							// on a missing key discards the whole page and leaves mlist as it was.
							List<News> tempList = new ArrayList<News>();

							for (int i = 0; i < ja.length(); i++) {
								JSONObject data = ja.getJSONObject(i);
								News news = new News();

								news.setListImg(data.getString("logoImg"));
								news.setTitle(data.getString("name"));
								news.setSign(data.getString("sign"));
								news.setId(data.getString("id"));
								news.setType("photo");
								news.setPicCount(data.getInt("picCount"));
								news.setComments(data.getInt("commentsCount"));

								// galleryList is read only when present and its text contains no
								// "null" anywhere; otherwise the item keeps type "photo" and gets
								// no photo list.
								if (data.has("galleryList")
									&& (!data.get("galleryList").toString()
									    .contains("null"))) {
									JSONArray jr = data
									.getJSONArray("galleryList");
									List<News> galleryList = new ArrayList<News>();

									for (int j = 0; j < jr.length(); j++) {
										JSONObject gallery = jr.getJSONObject(j);
										News gall = new News();

										gall.setListImg(gallery
										                .getString("path"));
										gall.setId(gallery.getString("id"));
										galleryList.add(gall);
									}
									// More than two gallery pictures mark the item as a gallery: 3
									// entries give "gallery", 2 give "photo".
									if (jr.length() > 2)
										news.setType("gallery");
									else
										news.setType("photo");

									news.setPhotoList(galleryList);
								}

								tempList.add(news);
							}

							if (isRefresh) {
								mlist.clear();
								mlist.addAll(tempList);
							} else {

								mlist.addAll(tempList);
							}

							// A page shorter than URLS.PAGESIZE is taken as the last one; a full one
							// (after a refresh too) turns load-more back on.
							refreshView.setLoadMoreEnable(tempList.size() >= URLS.PAGESIZE);
						}
						refreshView.onHeaderRefreshFinish();
						// The cast holds because mlist is an ArrayList. The whole accumulated list
						// is saved, so pages loaded after the first are cached too.
						appContext.saveObject((Serializable) mlist, "photo_0");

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

	//缓存读取数据加载更新
	private void firstReadCache(String key) {
		// 读取cache中的缓存文集
		appContext.readcache(key, mlist);
		mAdapter.notifyDataSetChanged();

		loadTypeDate(0, true);
	}


	/**
	 * Ends both the header and footer animations, whichever started the load, and shows the
	 * failure state only when mlist is empty, so earlier or cached items stay visible after a
	 * failed load.
	 */
	private void complate() {

		mAdapter.notifyDataSetChanged();
		refreshView.onHeaderRefreshFinish();
		refreshView.onFooterLoadFinish();

		if (mlist.size() == 0) {
			progress.loadingFailure();
		} else
			progress.loadingSuccess();
	}

}
