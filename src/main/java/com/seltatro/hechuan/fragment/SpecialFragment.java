/*
 * Shows a pull-to-refresh list of special topics from URLS.SPECIAL_TYPE, cached under "special_0":
 * the cached items appear first, then page 1 is requested, and footer pulls append further pages.
 * Each topic becomes a News of type "special" carrying list and head images, description, sign, id
 * and creation date. mlist is shared with NewsItemAdapter and changed in place, then saved after
 * every parsed response. complate() closes every load path, whether it succeeded, failed to parse,
 * failed to connect or found no network.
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
import com.seltatro.hechuan.activity.SpecialNewsActivity;
import com.seltatro.hechuan.adapter.NewsItemAdapter;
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

public class SpecialFragment extends BaseFragment implements
com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener,
com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener {


	private ListView mlistView;

	private AbPullToRefreshView refreshView;

	private NewsItemAdapter mAdapter;

	private LoadingProgress progress;

	/**
	 * Read by the adapter as well; loads mutate it and then notify the adapter, and never reassign
	 * it.
	 */
	private List<News> mlist;

	// 页码
	private int pageNo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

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

		mAdapter = new NewsItemAdapter(getActivity(), mlist);
		mlistView.setAdapter(mAdapter);
		mlistView.setOnItemClickListener(itemClick);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);

		// Called only after every view field and the adapter are assigned, since a load with no
		// network reaches complate() synchronously.
		firstReadCache("special_0");
	}


	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

			Intent intent = new Intent(getActivity(),SpecialNewsActivity.class);
			// The whole News item goes into the intent, so News must be Serializable.
			intent.putExtra("special", mlist.get(position));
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
			// Page numbers are 1-based. A refresh requests page 1, and each footer pull requests
			// one past the last page loaded; pageNo moves on only when the page arrives.
			final int page = pageNum + 1;

			String url = URLS.SPECIAL_TYPE + "?pager.pageNumber=" + page;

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
							// Set before the items are parsed; a non-zero status skips this and
							// leaves both pageNo and mlist unchanged.
							pageNo = page;

							JSONArray ja = jo.getJSONArray("content");

							// Parsing into a temporary list means a JSONException on any item, for
							// example a missing "createDate", is thrown before mlist is touched,
							// and the error toast shows instead.
							List<News> tempList = new ArrayList<News>();
							for (int i = 0; i < ja.length(); i++) {
								JSONObject data = ja.getJSONObject(i);
								News news = new News();

								news.setListImg(data.getString("listImg"));
								news.setLogoImg(data.getString("headImg"));
								news.setTitle(data.getString("name"));
								news.setGuideRead(data.getString("description"));
								news.setSign(data.getString("sign"));
								news.setId(data.getString("id"));
								news.setCreateDate(data.getString("createDate"));
								news.setType("special");

								tempList.add(news);
							}

							// A refresh replaces everything, cached items included, with page 1; a
							// footer load appends, so after pages 1 and 2 mlist holds both in
							// order.
							if (isRefresh) {
								mlist.clear();
								mlist.addAll(tempList);
							} else {
								mlist.addAll(tempList);
							}

							// A short page ends paging; a full one (after a refresh too) enables
							// load-more again.
							refreshView.setLoadMoreEnable(tempList.size() >= URLS.PAGESIZE);//是否能加载数据更多
						}

						// Runs on every parsed response, even with a non-zero status; the cast
						// works because mlist is an ArrayList.
						appContext.saveObject((Serializable) mlist, "special_0");

						complate();

					} catch (Exception e) {

						e.printStackTrace();
						complate();

						toastMessage("数据错误！");
					}
				}

				@Override
				public void onFailure(HttpException error, String msg) {

					// On a network failure mlist keeps its items, so cached or earlier pages stay
					// on screen.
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
	 * Closing both the header and footer states keeps either gesture from staying stuck; the
	 * progress view shows failure only for an empty list.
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
