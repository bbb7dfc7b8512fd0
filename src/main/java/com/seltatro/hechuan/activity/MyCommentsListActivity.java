/*
 * Shows the comments of the member whose id ColumValue returns, in a pull-to-refresh list. Startup
 * fills the list from the cache entry mycomment_0, then refreshes from the server. loadTypeDate's
 * callback parses one page of JSON into News items, replaces or appends them in mlist, and writes
 * mlist back to the same cache entry. complate ends every load path, stopping the list's
 * indicators and choosing the progress view's success or failure state from whether mlist has
 * items. Tapping a row opens a detail screen chosen by the item's type.
 */
package com.seltatro.hechuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hechuan.adapter.MyCommentItemAdapter;
import com.seltatro.hechuan.app.AppContext;
import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.NetworkUtils;
import com.seltatro.hechuan.utils.StringUtils;
import com.seltatro.hechuan.view.CustomCommentView;
import com.seltatro.hechuan.view.CustomTitleBar;
import com.seltatro.hechuan.view.LoadingProgress;
import com.seltatro.hechuan.view.XListView;
import com.zm.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyCommentsListActivity extends BaseActivity {
	private XListView mlistView;
	private List<News> mlist = new ArrayList<News>();
	private LoadingProgress progress;
	private CustomCommentView commentView;
	private AppContext appContext;
	/**
	 * Last page number loaded, 1-based. A refresh passes 0 and requests page 1; the next
	 * load-more passes 1 and requests page 2.
	 */
	private int pageNo;
	private MyCommentItemAdapter mAdapter;
	private ColumValue colum;

	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list_layout);
		colum = new ColumValue(context);
		appContext = (AppContext) getApplication();
		initActionBar();
		initViews();
	}
	private void initActionBar() {
		CustomTitleBar tBar = (CustomTitleBar) findViewById(R.id.comment_list_title);
		tBar.setTitleText("我的跟帖");
	}
	private void initViews() {
		mlistView = (XListView) findViewById(R.id.comment_list_lv);
		progress = (LoadingProgress) findViewById(R.id.comment_list_progress);
		commentView = (CustomCommentView) findViewById(R.id.comment_comment_bar);
		commentView.setVisibility(View.GONE);
		mAdapter = new MyCommentItemAdapter(context, mlist);
		mlistView.setAdapter(mAdapter);
		// Load-more stays off until a page arrives, so nothing can ask for page 2 before page 1
		// has loaded.
		mlistView.setPullLoadEnable(false);
		mlistView.setPullRefreshEnable(true);
		mlistView.setOnItemClickListener(itemClick);
		mlistView.setXListViewListener(new XListView.IXListViewListener() {
			public void onRefresh() {
				loadTypeDate(0, true);
			}

			public void onLoadMore() {
				// Passing pageNo, the last page loaded, requests the one after it.
				loadTypeDate(pageNo, false);
			}
		});
		firstReadCache("mycomment_0");
	}
	@SuppressWarnings("unchecked")
	private void loadTypeDate(int pageNum, final boolean isRefresh) {
		// Without network no request is sent; complate still runs to end any pull in progress.
		if (NetworkUtils.isNetworkAvailable(context)) {
			// pageNo moves on only when the page arrives, so a failed load asks for it again.
			final int page = pageNum + 1;
			String url = URLS.MYCOMMENT_LIST + "?memberId=" + colum.getUid() + "&pager.pageNumber=" + page;
			HTTPUtils.getInstance(context).getHttp().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

				public void onStart() {
					super.onStart();
				}

				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject jo = new JSONObject(responseInfo.result);
						// Any other status keeps the current list and page number, and the cache
						// below is rewritten with that unchanged list.
						if (jo.getInt("status") == 0) {
							pageNo = page;
							mlistView.setPullLoadEnable(true);
							JSONArray ja = jo.getJSONArray("content");
							// Items gather in tempList first, so a JSON error partway through
							// leaves mlist as it was.
							List<News> tempList = new ArrayList<News>();
							for (int i = 0; i < ja.length(); i++) {
								JSONObject data = ja.getJSONObject(i);
								News cm = new News();
								cm.setId(data.getString("cid"));
								cm.setGuideRead(data.getString("content"));
								cm.setTitle("原文：" + data.getString("title"));
								cm.setCreateDate(StringUtils.friendly_time(data.getString("createDate")));
								JSONObject js = data.getJSONObject("member");
								cm.setName(js.getString("users"));
								cm.setListImg(URLS.HOST + js.getString("avatar"));
								cm.setType(data.getString("type"));
								tempList.add(cm);
							}
							if (isRefresh) {
								mlist.clear();
								mlist.addAll(tempList);
							} else {
								mlist.addAll(tempList);
							}
							// A page shorter than URLS.PAGESIZE is taken as the last one:
							// load-more is turned off and the footer marked as having no more
							// data.
							if (tempList.size() < URLS.PAGESIZE) {
								mlistView.setPullLoadEnable(false);
								mlistView.noData();
							}
						}
						appContext.saveObject((Serializable) mlist, "mycomment_0");
						complate();
					} catch (Exception e) {
						e.printStackTrace();
						complate();
						toastMessage("数据错误！");
					}
				}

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
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			// Row 0 is skipped, and every other row sits one ahead of its index in mlist.
			if (position != 0) {
				// Defaults to the news detail screen with the item under key news; each recognised
				// type swaps the screen or the extra key or adds a flag, and unrecognised types
				// keep the default. For example, aroundNews keeps the news screen but passes the
				// item under life with isLife set.
				String value = "news";
				Class<?> cla = NewsDetailActivity.class;
				Intent intent = new Intent();
				String type = mlist.get(position - 1).getType();
				if (type.equals("around")) {
					cla = LifeDetailActivity.class;
					value = "life";
				} else if (type.equals("special")) {
					intent.putExtra("spe", true);
					value = "special";
				} else if (type.equals("aroundNews")) {
					intent.putExtra("isLife", true);
					value = "life";
				} else if (type.equals("gallery") || type.equals("photo")) {
					cla = PhotoDetailActivity.class;
					value = "image";
				} else if (type.equals("video")) {
					cla = VideoItemDetailActivity.class;
					value = "video";
				}
				if (cla != null) {
					intent.setClass(context, cla);
					intent.putExtra(value, mlist.get(position - 1));
					startActivity(intent);
				}
			}
		}
	};
	@SuppressWarnings("unchecked")
	private void firstReadCache(String key) {
		// Cached items appear at once, before the refresh that follows replaces them.
		appContext.readcache(key, mlist);
		mAdapter.notifyDataSetChanged();
		loadTypeDate(0, true);
	}
	private void complate() {
		mAdapter.notifyDataSetChanged();
		mlistView.stopRefresh();
		mlistView.stopLoadMore();
		// An empty list after a failed request shows the failure view, while cached items keep the
		// success view even when the network fails.
		if (mlist.size() > 0) {
			progress.loadingSuccess();
		} else {
			progress.loadingFailure();
		}
	}
}
