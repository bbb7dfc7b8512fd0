/*
 * Shows the current user's saved items in a pull-to-refresh list. When logged in, the items come
 * from the server page by page; otherwise they come from the local database. onResume calls
 * refreshData every time the screen comes back, so the list is rebuilt on each return. Server
 * pages are parsed into News objects and merged into newsData, the list the adapter draws: a
 * refresh replaces its contents and a load-more appends to it. complate then redraws and switches
 * the loading view between success and failure, and tapping a row opens a detail screen chosen by
 * the item's type.
 */
package com.seltatro.hechuan.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Toast;

import com.lidroid.xutils.exception.DbException;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hechuan.adapter.CollectItemAdapter;
import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.DBUtils;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.NetworkUtils;
import com.seltatro.hechuan.view.CustomTitleBar;
import com.seltatro.hechuan.view.LoadingProgress;
import com.seltatro.hechuan.view.XListView;
import com.zm.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 我的收藏页面
 */
public class CollectListActivity extends BaseActivity {
	/**
	 * Holds this activity so the anonymous listeners and HTTP callbacks below can use it for
	 * adapters, network checks and toasts.
	 */
	private Context context;
	private LoadingProgress progress;
	private List<News> newsData = new ArrayList<News>();
	private ColumValue colum;
	/**
	 * Last page number the server answered with status 0; load-more asks for the page after it,
	 * and it stays 0 until the first such answer.
	 */
	private int pageNo = 0;
	private XListView mListView;
	private CollectItemAdapter mNewsAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.collect_layout);
		context = this;
		// 加载列参数工具类
		colum = new ColumValue(context);
		setActionBar();
		initContorls();
	}
	
	@Override
	protected void onResume() {
		super.onResume();
		refreshData();
	}

	/**
	 * 设置ActionBar
	 */
	public void setActionBar() {
		CustomTitleBar act = (CustomTitleBar) findViewById(R.id.collect_title);
		act.setTitleText("我的收藏");
	}

	/**
	 * 初始化控件
	 */
	private void initContorls() {
		mListView = (XListView) findViewById(R.id.news_listview);
		progress = (LoadingProgress) findViewById(R.id.collect_loading_progress);
		mNewsAdapter = new CollectItemAdapter(context, newsData);
		mListView.setPullLoadEnable(true);
		mListView.setPullRefreshEnable(true);
		mListView.setXListViewListener(new XListView.IXListViewListener() {
			@Override
			public void onRefresh() {
				loadData(0, XListView.Refresh);
			}

			@Override
			public void onLoadMore() {
				loadData(pageNo, XListView.LoadMore);
			}
		});
		mListView.setAdapter(mNewsAdapter);
		mListView.setOnItemClickListener(itemClick);
	}

	/**
	 * 刷新数据
	 */
	private void refreshData() {
		// Logged-in users get a fresh first page from the server; others see only rows stored in
		// the local database, with both pull gestures switched off.
		if (colum.getIsLogin()) {
			loadData(0, XListView.Refresh);
		} else {
			try {
				// newsData stays the list the adapter shows unless there are local rows.
				List<News> local = DBUtils.getInstance(this).dbu.findAll(News.class);
				if (local != null && local.size() > 0) {
					// A new adapter is built because newsData now refers to a different list
					// object than the one the earlier adapter was given.
					newsData = local;
					mNewsAdapter = new CollectItemAdapter(context, newsData);
					mListView.setAdapter(mNewsAdapter);
					mListView.setPullLoadEnable(false);
					mListView.setPullRefreshEnable(false);
					progress.loadingSuccess();
				} else {
					progress.loadingFailure();
				}
			} catch (DbException e) {
				e.printStackTrace();
			}
		}
	}

	/**
	 * 加载数据
	 * 
	 */
	public void loadData(int num, final int state) {
		// Pages are one-based: a refresh passes 0 and asks for page 1, and after that succeeds
		// pageNo is 1, so the next load-more passes 1 and asks for page 2.
		final int page = num + 1;
		String url = URLS.COLLECT_LIST + "?memberId=" + colum.getUid() + "&pager.pageNumber=" + page;
		if (NetworkUtils.isNetworkAvailable(context)) {
			HTTPUtils.getInstance(context).getHttp()
					.send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								List<News> temp = new ArrayList<News>();
								JSONObject jo = new JSONObject(
										responseInfo.result);
								// When status is not 0 nothing is parsed and temp stays empty, so
								// a refresh then clears the shown list and the size check below
								// turns load-more off.
								if (jo.getInt("status") == 0) {
									pageNo = page;
									mListView.setPullLoadEnable(true);
									JSONArray ja = jo.getJSONArray("content");
									String guide = "guideRead";
									String title = "title";
									for (int i = 0; i < ja.length(); i++) {
										JSONObject data = ja.getJSONObject(i);
										News news = new News();
										news.setId(data.getString("cid"));
										// A listImg that is absent or contains the text null
										// leaves the item's image unset.
										if (data.has("listImg") && !data.getString("listImg").contains("null")) {
											news.setListImg(data.getString("listImg"));
										}
										// Items without a title fall back to the name field;
										// getString throws if neither exists, which sends the
										// whole page to the catch block with no items added.
										if(data.has(title)){
											news.setTitle(data.getString(title));
										}else{
											news.setTitle(data.getString("name"));
										}
										if(data.has(guide)&&!data.getString(guide).contains("null")){
											news.setGuideRead(data.getString(guide));
										}else{
											news.setGuideRead("");
										}
										if(data.has("commentCounts")){
											news.setComments(data.getInt("commentCounts"));
										}
										news.setType(data.getString("type"));
										temp.add(news);
									}
								}
								if (state == XListView.Refresh) {
									newsData.clear();
									newsData.addAll(temp);
								} else if (state == XListView.LoadMore) {
									newsData.addAll(temp);
								}
								// A page shorter than URLS.PAGESIZE is taken as the last one, so
								// load-more is switched off; for example, with a page size of 10 a
								// page of 7 items ends paging.
								if (temp.size() == 0|| temp.size() < URLS.PAGESIZE) {
									mListView.setPullLoadEnable(false);
									mListView.noData();
								}
								temp.clear();
								complate(true);
							} catch (Exception e) {
								e.printStackTrace();
								Toast.makeText(context, "加载数据失败!", Toast.LENGTH_SHORT)
										.show();
								complate(false);
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							Toast.makeText(context, "网络或者数据异常!", Toast.LENGTH_SHORT)
									.show();
							complate(false);
						}
					});
		} else {
			complate(false);
			Toast.makeText(context, "连接网络失败!", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 刷新完成更新视图
	 * 
	 * @param status
	 */
	private void complate(boolean status) {
		// Called on every outcome of loadData, including parse errors, HTTP failure and no
		// network, so both the refresh and load-more indicators always stop.
		mNewsAdapter.notifyDataSetChanged();
		mListView.stopRefresh(status);
		mListView.stopLoadMore();
		if (newsData.size() == 0) {
			progress.loadingFailure();
		} else {
			progress.loadingSuccess();
		}
	}

	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

		public void onItemClick(AdapterView<?> arg0, View view, int position,
								long id) {
			/**
			 * 条目点击事件,根据传递过来的状态跳转到相应的页面，默认为新闻详情页面
			 */
			if(position!=0){
				// The default target is NewsDetailActivity with the item under the "news" extra;
				// each recognised type swaps the target class, changes the extra key, or adds a
				// boolean flag.
				String sp="news";
				Class<?> clz = NewsDetailActivity.class;
				Intent intent = new Intent();
				String type = newsData.get(position-1).getType();
				if(type.equals("around")){
					clz = LifeDetailActivity.class;
					sp = "life";
				}else if(type.equals("special")){
					intent.putExtra("spe", true);
					sp="special";
				}else if(type.equals("aroundNews")){
					intent.putExtra("isLife", true);
					sp="life";
				}else if(type.equals("gallery")||type.equals("photo")){
					clz=PhotoDetailActivity.class;
					sp="image";
				}else if(type.equals("video")){
					clz = VideoItemDetailActivity.class;
					sp="video";
				}
				if(clz!=null){
					intent.setClass(context, clz);
					intent.putExtra(sp, newsData.get(position-1));
					startActivity(intent);
				}
			}
		}
	};
}
