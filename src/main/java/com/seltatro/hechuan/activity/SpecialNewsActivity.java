/*
 * Shows the news list of one special topic, passed in as a News object under the "special" extra,
 * which supplies the id, header image and guide text. On creation, the list cached under
 * "special_<id>_0" is shown first, then page 1 is requested. A pull-down refresh reloads page 1
 * and replaces the list, and a pull-up appends the next page. Each response is parsed into News
 * items, the whole list is cached again under the same key, and complate refreshes the adapter and
 * stops the pull indicators.
 */
package com.seltatro.hechuan.activity;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hechuan.adapter.NewsItemAdapter;
import com.seltatro.hechuan.app.AppContext;
import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.NetworkUtils;
import com.seltatro.hechuan.view.CustomTitleBar;
import com.seltatro.hechuan.view.LoadingProgress;
import com.zm.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SpecialNewsActivity extends BaseActivity implements
		AbPullToRefreshView.OnHeaderRefreshListener, AbPullToRefreshView.OnFooterLoadListener {
	private AppContext appContext;
	private AbPullToRefreshView refreshView;
	private ListView mlistView;
	private List<News> mlist;
	private NewsItemAdapter mAdapter;
	private LoadingProgress progress;
	private News news;
	private ImageView headImg;
	private TextView headGuide;
	/**
	 * Number of the last page loaded successfully; 0 until the first page arrives.
	 */
	private int pageNo;
	private CustomTitleBar titleBar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.special_news_layout);
		context = this;
		appContext = (AppContext) getApplication();
		// The "special" extra must be present, because initViews reads it without a null check.
		news = (News) getIntent().getSerializableExtra("special");
		initViews();
	}

	@SuppressLint("InflateParams")
	private void initViews() {
		refreshView = (AbPullToRefreshView) findViewById(R.id.news_pull_to_refreshview);
		titleBar = (CustomTitleBar) findViewById(R.id.special_news_title);
		mlistView = (ListView) findViewById(R.id.news_mlistview);
		progress = (LoadingProgress) findViewById(R.id.loading_progress);
		View headView = getLayoutInflater().inflate(
				R.layout.special_list_head_layout, null);
		headGuide = (TextView) headView.findViewById(R.id.special_head_dec_tv);
		headImg = (ImageView) headView.findViewById(R.id.special_head_img);
		// The header is added before setAdapter, as older Android versions require. It takes list
		// position 0, which shifts every item by one.
		mlistView.addHeaderView(headView);
		mlist = new ArrayList<News>();
		mAdapter = new NewsItemAdapter(context, mlist);
		mlistView.setAdapter(mAdapter);
		titleBar.setTitleText("专题");
		imageDownLoad.displayimage(headImg, URLS.HOST + news.getLogoImg(),
				false);
		headGuide.setText(news.getGuideRead());
		mlistView.setOnItemClickListener(itemClick);
		refreshView.setOnHeaderRefreshListener(this);
		refreshView.setOnFooterLoadListener(this);
		// For a special whose id is "12", the cache key is "special_12_0".
		firstReadCache("special_" + news.getId() + "_0");

	}

	AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View view,
				int position, long id) {
			// Position 0 is the header; position 3 opens mlist.get(2).
			if (position != 0) {
				Intent intent = new Intent(context, NewsDetailActivity.class);
				intent.putExtra("spe", true);
				intent.putExtra("special", mlist.get(position -1));
				startActivity(intent);
			}
		}
	};

	@Override
	public void onFooterLoad(AbPullToRefreshView view) {
		// pageNo holds the last page loaded. Refresh passes 0 and asks for page 1; the next
		// footer load passes 1 and asks for page 2.
		loadTypeDate(pageNo, false);
	}

	@Override
	public void onHeaderRefresh(AbPullToRefreshView view) {
		loadTypeDate(0, true);
	}

	private void loadTypeDate(final int pageNum, final boolean isRefresh) {
		if (NetworkUtils.isNetworkAvailable(context)) {
			// pageNo moves on only when the page arrives, so a failed load asks for it again.
			final int page = pageNum + 1;
			// For specialId 12 and page 1, the query is "?specialId=12&pager.pageNumber=1".
			String url = URLS.SPECIAL_LIST + "?specialId=" + news.getId()
					+ "&pager.pageNumber=" + page;
			HTTPUtils.getInstance(context).getHttp()
					.send(HttpRequest.HttpMethod.GET, url,
							new RequestCallBack<String>() {
								@Override
								public void onStart() {
									super.onStart();
								}

								@Override
								public void onSuccess(
										ResponseInfo<String> responseInfo) {
									try {
										JSONObject jo = new JSONObject(
												responseInfo.result);
										// A non-zero status leaves mlist and pageNo as they were,
										// but the list is still cached and complate still runs.
										if (jo.getInt("status") == 0) {
											pageNo = page;
											JSONArray ja = jo
													.getJSONArray("content");
											List<News> tempList = new ArrayList<News>();
											for (int i = 0; i < ja.length(); i++) {
												JSONObject data = ja
														.getJSONObject(i);
												// This local news hides the activity's field only
												// inside the loop, so the cache key below uses the
												// special's id.
												News news = new News();
												news.setListImg(data
														.getString("listImg1"));
												news.setTitle(data
														.getString("title"));
												news.setGuideRead(data
														.getString("guideRead"));
												news.setSign(data
														.getString("sign"));
												news.setId(data.getString("id"));
												news.setType("special");
												news.setCreateDate(data
														.getString("createDate"));
												// commentsCount is optional and is skipped when
												// absent or when it holds JSON null.
												if(data.has("commentsCount") && !data.get("commentsCount").toString().contains("null")){
													news.setComments(data.getInt("commentsCount"));
												}if(!data.getString("listImg2").contains("null")){
												news.setListImg1(data.getString("listImg2"));
												}if(!data.getString("listImg3").contains("null")){
												news.setListImg2(data.getString("listImg3"));
												news.setPhotoType(1);
												}
												tempList.add(news);
											}
											// A refresh replaces the list with page 1; a footer
											// load appends the new page.
											if (isRefresh) {
												mlist.clear();
												mlist.addAll(tempList);
											} else {
												mlist.addAll(tempList);
											}
											// 返回不足一页时不再加载更多
											refreshView.setLoadMoreEnable(tempList.size()>=URLS.PAGESIZE);
										}
										// Saves the whole list, including appended pages, under
										// the same key that firstReadCache reads.
										appContext.saveObject((Serializable) mlist,
												"special_"+news.getId()+"_0");
										complate();
									} catch (Exception e) {
										e.printStackTrace();
										complate();
										toastMessage("数据错误！");
									}
								}

								@Override
								public void onFailure(HttpException error,
										String msg) {
									complate();
									toastMessage("连接错误，请重试！");
								}
							});
		} else {
			// Without a network, no request is made; complate stops the indicators and keeps
			// whatever the list already holds.
			complate();
			toastMessage("请检查网络后重试！");
		}
	}
	private void firstReadCache(String key) {
        // The adapter is refreshed after readcache, so any entries it put in mlist show before
        // page 1 is requested.
        appContext.readcache(key,mlist);
        mAdapter.notifyDataSetChanged();
        loadTypeDate(0, true);
    }

	/**
	 * Called on every outcome, so both the header and footer indicators always stop. The progress
	 * view shows failure only when the list is empty, for example an empty cache plus a failed
	 * request.
	 */
	private void complate() {
		mAdapter.notifyDataSetChanged();
		refreshView.onHeaderRefreshFinish();
		refreshView.onFooterLoadFinish();
		if (mlist != null && mlist.size() > 0)
			progress.loadingSuccess();
		else
			progress.loadingFailure();
	}
}
