/*
 * Shows a pull-to-refresh, paged list of WenJuan entries fetched from URLS.WenJuan_List. Page 1 is
 * requested when the view is created. A header pull replaces the list with page 1, and a footer
 * pull appends the next page. Nothing is cached, so after every outcome complate switches between
 * the list and an empty state depending on whether mlist holds anything. Tapping a row opens
 * WenJuanDetailsActivity with only that entry's id.
 */
package com.seltatro.hechuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hechuan.activity.WenJuanDetailsActivity;
import com.seltatro.hechuan.adapter.WenJuanAdapter;
import com.seltatro.hechuan.bean.WenJuan;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.NetworkUtils;
import com.seltatro.hechuan.view.LoadingProgress;
import com.zm.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class WenJuanFragment extends BaseFragment implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {

	private AbPullToRefreshView refreshView;
	private ListView mlistView;
	private TextView nodataTv;
	private LoadingProgress progress;
	private WenJuanAdapter mAdapter;
	/**
	 * Created with the fragment and shared with the adapter, which displays it in place.
	 */
	private List<WenJuan> mlist = new ArrayList<WenJuan>();
	/**
	 * Last loaded page, 1-based. onFooterLoad passes it so the next request asks for the
	 * following page.
	 */
	private int pageNo;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater
				.inflate(R.layout.toupiao_layout, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		refreshView = (AbPullToRefreshView) view
				.findViewById(R.id.pull_to_refreshview);
		mlistView = (ListView) view.findViewById(R.id.mlistview);
		progress = (LoadingProgress) view.findViewById(R.id.loading_progress);
		nodataTv = (TextView) view.findViewById(R.id.no_data_tv);
		mAdapter = new WenJuanAdapter(getActivity(), mlist);
		mlistView.setAdapter(mAdapter);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		// The response arrives through a callback, so setting the click listener afterwards still
		// comes before any rows appear.
		loadTypeDate(0, true);
		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				Intent intent = new Intent(getActivity(),WenJuanDetailsActivity.class);
				// Only the entry's id is passed.
				intent.putExtra("id", mlist.get(position).getId());
				startActivity(intent);
			}
		});
		
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Footer loads request page pageNo + 1 and append it.
		loadTypeDate(pageNo, false);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		// 0 requests page 1 and replaces the list.
		loadTypeDate(0, true);
	}

	private void loadTypeDate(int pageNum, final boolean isRefresh) {
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			// Refresh passes 0, so it requests page 1. A footer load passes pageNo, so it requests
			// pageNo + 1; pageNo moves on only when that page arrives.
			final int page = pageNum + 1;
			// Page 3 gives WenJuan_List?pager.pageNumber=3.
			String url = URLS.WenJuan_List + "?pager.pageNumber=" + page;
			HTTPUtils.getInstance(getActivity()).getHttp()
					.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								Log.i("tag", "result---->"+responseInfo.result);
								JSONObject jo = new JSONObject(
										responseInfo.result);
								// Any non-zero status leaves the list and pageNo unchanged, but
								// complate still runs.
								if (jo.getInt("status") == 0) {
									pageNo = page;
									JSONArray ja = jo.getJSONArray("content");
									List<WenJuan> tempList = new ArrayList<WenJuan>();
									for (int i = 0; i < ja.length(); i++) {
										JSONObject data = ja.getJSONObject(i);
										WenJuan info = new WenJuan();
										info.setTitle(data.getString("title"));
										info.setId(data.getString("id"));
										// A missing field makes getString throw, which drops the
										// whole page in the catch below.
										info.setBeginDate(data.getString("beginDate"));
										info.setEndDate(data.getString("endDate"));
										info.setListImg(data.getString("listImg"));
										tempList.add(info);
									}
									// Reached only after the full page parsed, so a failed parse
									// never mixes old and partial rows.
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
			// Offline: no request is sent, and complate shows the empty state if nothing has been
			// loaded yet.
			complate();
			toastMessage("请检查网络后重试！");
		}

	}

	private void complate() {
		mAdapter.notifyDataSetChanged();
		refreshView.onHeaderRefreshFinish();
		refreshView.onFooterLoadFinish();
		// An empty list shows the failure view plus the no-data text; for example, a first load
		// while offline shows both. A non-empty list hides the text and reports success.
		if (mlist.size() == 0) {
			progress.loadingFailure();
			nodataTv.setVisibility(View.VISIBLE);
		} else {
			nodataTv.setVisibility(View.GONE);
			progress.loadingSuccess();
		}
	}
}
