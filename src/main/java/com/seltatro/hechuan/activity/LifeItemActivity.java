/*
 * Lists local-life entries for one category, or life news when the "lifeNews" extra is true, in
 * pages fetched from the server into a pull-to-refresh list. The mode flag picks the adapter, the
 * request URL, the JSON fields read and the cache key. The category News is read from the "life"
 * extra only in category mode. mlist is shared by the adapter, the cache and the response handler.
 * The cache fills it first, a refresh replaces it with page 1, and each footer load appends the
 * next page; the whole list is saved after each response. Tapping a row opens the matching detail
 * screen.
 */
package com.seltatro.hechuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hechuan.adapter.LifeListAdapter;
import com.seltatro.hechuan.adapter.MyBaseAdapter;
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

public class LifeItemActivity extends BaseActivity implements
        AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {
    private AbPullToRefreshView refreshView;
    private List<News> mlist;
    private ListView mlistView;
    private CustomTitleBar titleBar;
    private News news;
    private MyBaseAdapter mAdapter;
    private AppContext appContext;
    /**
     * The last page number loaded successfully; it stays 0 until the first response arrives.
     */
    private int pageNo;
    private boolean isLifeNews = false;
    private LoadingProgress progress;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        this.setContentView(R.layout.life_items_layout);
        this.context = this;
        appContext = (AppContext) getApplication();
        isLifeNews = getIntent().getBooleanExtra("lifeNews", false);
        // In news mode news stays null. The cache key, category URL and search button that use it
        // are reached only in category mode, since news mode hides the search area.
        if (!isLifeNews) {
            news = (News) getIntent().getSerializableExtra("life");
        }
        initViews();
    }

    private void initViews() {
        refreshView = (AbPullToRefreshView) findViewById(R.id.news_pull_to_refreshview);
        titleBar = (CustomTitleBar) findViewById(R.id.special_news_title);
        mlistView = (ListView) findViewById(R.id.news_mlistview);
        progress = (LoadingProgress) findViewById(R.id.loading_progress);
        mlist = new ArrayList<News>();
        // Each mode has its own cache key, the same one the response handler saves under.
        String key = "";
        if (isLifeNews) {
            key = "lifenews_0";
            findViewById(R.id.life_search_relat).setVisibility(View.GONE);
            titleBar.setTitleText("生活资讯");
            mAdapter = new NewsItemAdapter(context, mlist);
        } else {
            key = "life_" + news.getId() + "_0";
            titleBar.setTitleText(news.getName());
            mAdapter = new LifeListAdapter(context, mlist);
        }
        mlistView.setAdapter(mAdapter);
        mlistView.setOnItemClickListener(itemClick);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        firstReadCache(key);
    }

    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.life_search_btn:
                Intent mIntent = new Intent(context, LifeSearchActivity.class);
                mIntent.putExtra("id", news.getId());
                startActivity(mIntent);
                break;

            default:
                break;
        }
    }

    AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            // Both detail screens receive the tapped item as the "life" extra, which
            // LifeDetailActivity reads for its id.
            Intent intent = new Intent();
            if (isLifeNews) {
                intent.setClass(context, NewsDetailActivity.class);
            } else {
                intent.setClass(context, LifeDetailActivity.class);
            }
            intent.putExtra("life", mlist.get(position));
            intent.putExtra("isLife", true);
            startActivity(intent);
        }
    };

    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // pageNo holds the last page loaded and loadTypeDate adds one. After a refresh pageNo
        // is 1, so the footer asks for page 2.
        loadTypeDate(pageNo, false);
    }

    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // A pull on the header reloads from page 1 and replaces the list.
        loadTypeDate(0, true);
    }

    private void loadTypeDate(int pageNum, final boolean isRefresh) {
        if (NetworkUtils.isNetworkAvailable(context)) {
            // Page numbers start at 1: a refresh passes 0 and requests page 1.
            // pageNo moves on only when the page arrives, so a failed load asks for it again.
            final int page = pageNum + 1;
            String url = "";
            if (isLifeNews) {
                url = URLS.LIFE_NEWS_LIST + "?pager.pageNumber=" + page;
            } else {
                url = URLS.LIFE_LIST + "?categoryId=" + news.getId()
                        + "&pager.pageNumber=" + page;
            }
            HTTPUtils.getInstance(context).getHttp()
                    .send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                JSONObject jo = new JSONObject(responseInfo.result);
                                JSONArray ja;
                                JSONObject data;
                                List<News> tempList = null;
                                // This local shadows the category field, so the cache key below
                                // reaches the field as LifeItemActivity.this.news.
                                News news;
                                // A non-zero status leaves mlist and pageNo unchanged, but the
                                // list is still saved and complate still runs.
                                if (jo.getInt("status") == 0) {
                                    pageNo = page;
                                    ja = jo.getJSONArray("content");
                                    tempList = new ArrayList<News>();
                                    for (int i = 0; i < ja.length(); i++) {
                                        data = ja.getJSONObject(i);
                                        news = new News();
                                        if (isLifeNews) {
                                            news.setTitle(data.getString("title"));
                                            news.setListImg(data.getString("listImg"));
                                            news.setGuideRead(data.getString("guideRead"));
                                            news.setId(data.getString("id"));
                                            news.setCreateDate(data.getString("createDate"));
                                            news.setComments(data.getInt("commentsCount"));
                                            news.setType("aroundNews");
                                        } else {
                                            news.setListImg(data.getString("logoImg"));
                                            news.setTitle(data.getString("name"));
                                            news.setPrice(data.getString("businessHours"));
                                            news.setAddress(data.getString("address"));
                                            news.setPhone(data.getString("phone"));
                                            news.setId(data.getString("id"));
                                            // commentsCount is read only when present and when its
                                            // text does not contain "null". A JSON null therefore
                                            // leaves the count unset instead of making getInt
                                            // throw.
                                            if (data.has("commentsCount")
                                                    && !data.get("commentsCount")
                                                    .toString()
                                                    .contains("null")) {
                                                news.setComments(data
                                                        .getInt("commentsCount"));
                                            }
                                            // createDate is optional in category mode. In news
                                            // mode a missing field throws, so the whole page is
                                            // dropped through the catch block.
                                            if (data.has("createDate")) {
                                                news.setCreateDate(data
                                                        .getString("createDate"));
                                            }
                                            news.setType("around");
                                        }
                                        tempList.add(news);
                                    }
                                    // A refresh swaps the whole list for page 1, while a footer
                                    // load appends the new page after the rows already shown.
                                    if (isRefresh) {
                                        mlist.clear();
                                        mlist.addAll(tempList);
                                    } else {
                                        mlist.addAll(tempList);
                                    }
                                    // A page shorter than URLS.PAGESIZE is taken as the last page,
                                    // so load-more is turned off; a full one (after a refresh too)
                                    // turns it back on.
                                    refreshView.setLoadMoreEnable(tempList.size() >= URLS.PAGESIZE);
                                }
                                // The whole of mlist is cached, not only this page, so the next
                                // launch shows every page loaded so far.
                                if (isLifeNews) {
                                    appContext.saveObject(
                                            (Serializable) mlist, "lifenews_0");
                                } else {
                                    appContext.saveObject(
                                            (Serializable) mlist, "life_"
                                                    + LifeItemActivity.this.news.getId() + "_0");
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
            complate();
            toastMessage("请检查网络后重试！");
        }
    }

    /**
     * Cached rows are shown at once, before the refresh request returns; a successful refresh then
     * replaces them.
     */
    private void firstReadCache(String key) {
        appContext.readcache(key, mlist);
        mAdapter.notifyDataSetChanged();
        loadTypeDate(0, true);
    }

    /**
     * Both header and footer indicators are stopped, whichever one started the load. The progress
     * view's result depends only on whether mlist has rows, so cached rows count as success even
     * when the request fails.
     */
    private void complate() {
        mAdapter.notifyDataSetChanged();
        // 停止刷新
        refreshView.onHeaderRefreshFinish();
        refreshView.onFooterLoadFinish();
        if (mlist.size() > 0) {
            progress.loadingSuccess();
        } else {
            progress.loadingFailure();
        }
    }
}
