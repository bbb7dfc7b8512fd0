/*
 * Lists the comments on one news item, which is passed in under the "comment" extra, above a bar
 * for writing a new comment. On creation it fills the list from the copy cached under
 * "comment_<id>_0" and then immediately requests page 1, so cached comments show while the network
 * loads. Each successful response is parsed into News objects and merged into mlist, and the whole
 * of mlist is saved back under that same key, so the cache holds every page loaded so far.
 */
package com.seltatro.hechuan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hechuan.adapter.CommentItemAdapter;
import com.seltatro.hechuan.app.AppContext;
import com.seltatro.hechuan.bean.News;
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

public class CommentListActivity extends BaseActivity {

	private AppContext appContext;
	private News news;
	private XListView mlistView;
	private CustomCommentView commentView;
	private LoadingProgress progress;
	private int pageNo;

	private List<News> mlist = new ArrayList<News>();
	private CommentItemAdapter mAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.comment_list_layout);
		appContext = (AppContext) getApplication();
		news = (News) getIntent().getSerializableExtra("comment");
		initActionBar();
		initViews();
	}

	private void initActionBar() {
		CustomTitleBar title = (CustomTitleBar) findViewById(R.id.comment_list_title);
		title.setTitleText("评论");
	}

	private void initViews() {
		mlistView = (XListView) findViewById(R.id.comment_list_lv);
		progress = (LoadingProgress) findViewById(R.id.comment_list_progress);
		commentView = (CustomCommentView) findViewById(R.id.comment_comment_bar);
		commentView.setData(news);
		commentView.removeBtns();
		mAdapter = new CommentItemAdapter(context, mlist);
		mlistView.setAdapter(mAdapter);
		// Load-more starts off and is switched on only after a page arrives with status 0.
		mlistView.setPullLoadEnable(false);
		mlistView.setPullRefreshEnable(true);
		mlistView.setOnItemClickListener(itemClick);
		mlistView.setXListViewListener(new XListView.IXListViewListener() {

			@Override
			public void onRefresh() {
				loadTypeDate(0, true);

			}

			@Override
			public void onLoadMore() {
				loadTypeDate(pageNo, false);
			}
		});
		firstReadCache("comment_" + news.getId() + "_0");
	}

	/**
	 * 加载列表数据
	 * 
	 * @param pageNum
	 *            页码
	 * 
	 * @param isRefresh
	 *            是否为刷新
	 */
	private void loadTypeDate(int pageNum, final boolean isRefresh) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			// Pages are one-based: a refresh passes 0 and requests page 1, then pageNo holds the
			// last page received, so load-more asks for the one after it.
			final int page = pageNum + 1;
			String url = URLS.COMMENT_LIST + "?cid=" + news.getId()
					+ "&pager.pageNumber=" + page;
			HTTPUtils.getInstance(context).getHttp()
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
								if (jo.getInt("status") == 0) {
									pageNo = page;
									mlistView.setPullLoadEnable(true);
									JSONArray ja = jo.getJSONArray("content");
									List<News> tempList = new ArrayList<News>();
									for (int i = 0; i < ja.length(); i++) {
										JSONObject data = ja.getJSONObject(i);
										News cm = new News();
										cm.setGuideRead(data.getString("content"));
										// The raw createDate is passed through
										// StringUtils.friendly_time before it is stored for
										// display.
										cm.setCreateDate(StringUtils.friendly_time(data.getString("createDate")));
										JSONObject js = data.getJSONObject("member");
										cm.setName(js.getString("users"));
										// The avatar field is a path that is prefixed with
										// URLS.HOST to form the image address.
										cm.setListImg(URLS.HOST + js.getString("avatar"));
										tempList.add(cm);
									}
									if (isRefresh) {
										mlist.clear();
										mlist.addAll(tempList);
									} else {
										mlist.addAll(tempList);
									}
									// Fewer than URLS.PAGESIZE comments means there are no more
									// pages, so load-more is disabled.
									if (tempList.size() < URLS.PAGESIZE) {
										mlistView.setPullLoadEnable(false);
										mlistView.noData();
									}
								}
								// This runs even when status is not 0, in which case mlist is
								// unchanged; the cast relies on mlist being an ArrayList, which is
								// Serializable.
								appContext.saveObject(
										(Serializable) mlist,
										"comment_" + news.getId() + "_0");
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

	/**
	 * 第一次进入时读取缓存的数据
	 * 
	 * @param key
	 */
	private void firstReadCache(String key) {
		// readcache fills mlist in place, so the adapter built around mlist shows the cached rows
		// once notifyDataSetChanged runs.
		appContext.readcache(key, mlist);
		mAdapter.notifyDataSetChanged();
		loadTypeDate(0, true);
	}

	/**
	 * 刷新完成
	 */
	private void complate() {
		// Called on success, error and no network alike so both pull indicators stop; the loading
		// view shows failure only when mlist is still empty.
		mAdapter.notifyDataSetChanged();
		mlistView.stopRefresh();
		mlistView.stopLoadMore();
		if (mlist.size() > 0) {
			progress.loadingSuccess();
		} else {
			progress.loadingFailure();
		}
	}

	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

		@Override
		public void onItemClick(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
			
		}
	};
}
