/*
 * Shows a paged list of draw events fetched as JSON, with pull-down refresh and pull-up loading of
 * further pages, and opens a details screen for the tapped entry by its id. initViews wires the
 * list and both listeners, then starts the first load. Every load goes through loadTypeDate, which
 * requests page pageNum + 1. Every outcome (success, bad data, HTTP failure or no network) ends in
 * complate, which redraws the list, stops both pull indicators and switches between the list and
 * the no-data text. pageNo and mlist are the state shared between requests.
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
import com.seltatro.hechuan.activity.ChouJiangDetailsActivity;
import com.seltatro.hechuan.adapter.ChouJiangAdapter;
import com.seltatro.hechuan.bean.ChouJiang;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.NetworkUtils;
import com.seltatro.hechuan.view.LoadingProgress;
import com.zm.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class ChouJiangfragment extends BaseFragment implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	private AbPullToRefreshView refreshView;
	private ListView mlistView;
	private List<ChouJiang> mlist = new ArrayList<ChouJiang>();
	private ChouJiangAdapter mAdapter;
	private LoadingProgress progress;
	/**
	 * Last page number loaded, counted from 1. For example, a refresh sets it to 1, then a
	 * footer load asks for page 2.
	 */
	private int pageNo;
	private TextView nodataTv;

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.toupiao_layout, container, false);
		initViews(view);
		return view;
	}

	private void initViews(View view) {
		refreshView = (AbPullToRefreshView) view
				.findViewById(R.id.pull_to_refreshview);
		mlistView = (ListView) view.findViewById(R.id.mlistview);
		progress = (LoadingProgress) view.findViewById(R.id.loading_progress);
		nodataTv = (TextView) view.findViewById(R.id.no_data_tv);
		mAdapter = new ChouJiangAdapter(getActivity(), mlist);
		mlistView.setAdapter(mAdapter);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		// The first load counts as a refresh: pageNum 0 asks for page 1 and replaces the list.
		loadTypeDate(0, true);

		mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
				Intent intent = new Intent(getActivity(),ChouJiangDetailsActivity.class);
				// position indexes mlist directly, which matches the adapter's rows as long as the
				// ListView has no header views.
				intent.putExtra("id", mlist.get(position).getId());
				startActivity(intent);
			}
		});
	}

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// Hands over the last loaded page; loadTypeDate adds one, so with pageNo 3 page 4 is
		// fetched and appended.
		loadTypeDate(pageNo, false);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		loadTypeDate(0, true);
	}

	/**
	 * pageNum is the page already held, 0 for none; isRefresh chooses between replacing mlist and
	 * appending to it.
	 */
	private void loadTypeDate(int pageNum, final boolean isRefresh) {
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			// pageNo moves on only when the page arrives, so a failed load asks for it again.
			final int page = pageNum + 1;
			String url = URLS.CHOUJIANG_LIST + "?pager.pageNumber=" + page;
			HTTPUtils.getInstance(getActivity()).getHttp()
					.send(HttpRequest.HttpMethod.GET, url,
							new RequestCallBack<String>() {

								@Override
								public void onStart() {
									super.onStart();
								}

								@Override
								public void onSuccess(ResponseInfo<String> responseInfo) {
									try {
										Log.i("tag", "result---->"+ responseInfo.result);
										JSONObject jo = new JSONObject(responseInfo.result);
										int status = jo.getInt("status");
										if (status == 0) {
											pageNo = page;
											JSONArray ja = jo.getJSONArray("content");
											// Entries are collected apart from mlist, so a parse
											// error partway through leaves the shown list as it
											// was.
											List<ChouJiang> tempList = new ArrayList<ChouJiang>();
											for (int i = 0; i < ja.length(); i++) {
												JSONObject data = ja.getJSONObject(i);
												ChouJiang info = new ChouJiang();
												info.setTitle(data.getString("title"));
												info.setListImg(data.getString("listImg"));
												info.setBeginDate(data.getString("beginDate"));
												info.setEndDate(data.getString("endDate"));
												info.setId(data.getString("id"));
												tempList.add(info);
											}
											if (isRefresh) {
												mlist.clear();
												mlist.addAll(tempList);
											} else {
												mlist.addAll(tempList);
											}
											// A page shorter than URLS.PAGESIZE is treated as the
											// last one: footer loading is off until a full one.
											refreshView.setLoadMoreEnable(tempList.size() >= URLS.PAGESIZE);

										}
										// Also reached when status is not 0, so the pull
										// indicators stop there too, without a toast.
										complate();
									} catch (Exception e) {
										e.printStackTrace();
										complate();
										toastMessage("数据错误！");
									}
								}

								@Override
								public void onFailure(HttpException error,String msg) {
									complate();
									toastMessage("连接错误，请重试！");
								}
							});
		} else {
			complate();
			toastMessage("请检查网络后重试！");
		}
	}

	/**
	 * Runs after every load attempt. For example, a refresh that returns an empty content array
	 * clears mlist, so the loading view shows failure and the no-data text appears; any entries at
	 * all hide that text.
	 */
	private void complate() {
		mAdapter.notifyDataSetChanged();
		refreshView.onHeaderRefreshFinish();
		refreshView.onFooterLoadFinish();
		if (mlist.size() == 0) {
			progress.loadingFailure();
			nodataTv.setVisibility(View.VISIBLE);
		} else {
			progress.loadingSuccess();
			nodataTv.setVisibility(View.GONE);
		}
	}
}
