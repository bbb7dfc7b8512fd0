/*
 * Shows one category's articles in a list with a sliding headline banner as its header, refreshed
 * by pulling down and extended by pulling up. On view creation it shows the cached articles and
 * headlines, then requests page 1. Each status-0 response is parsed into mlist (replaced on
 * refresh, appended on a footer load), rebuilds headList when headlines are present, and caches
 * both. complate runs after every outcome to end the refresh indicators, rebind the banner and
 * toggle the empty-state text. Row and banner taps open a detail screen, or switch the main
 * activity's section, according to each item's numeric kind. setData must run before the view is
 * created, because the category id drives both the cache keys and the request URL.
 */
package com.seltatro.hechuan.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.ab.view.sliding.AbSlidingPlayView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hechuan.activity.MainActivity;
import com.seltatro.hechuan.activity.NewsDetailActivity;
import com.seltatro.hechuan.activity.PhotoDetailActivity;
import com.seltatro.hechuan.activity.VideoItemDetailActivity;
import com.seltatro.hechuan.adapter.NewsItemAdapter;
import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.bean.NewsType;
import com.seltatro.hechuan.common.CacheKey;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.DisplayUtils;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.NetworkUtils;
import com.seltatro.hechuan.utils.PlayViewUtils;
import com.zm.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class NewsItemFragment extends BaseFragment implements AbPullToRefreshView.OnHeaderRefreshListener,
        AbPullToRefreshView.OnFooterLoadListener {
    private AbPullToRefreshView refreshView;
    private ListView mlistView;
    /**
     * The adapter is built on this list, so it is changed in place and shown again through
     * notifyDataSetChanged in complate.
     */
    private List<News> mlist;
    /**
     * Headline items shown in the banner, kept in the same reversed order in which they are
     * cached.
     */
    private List<News> headList = new ArrayList<News>();
    private NewsItemAdapter mAdapter;
    /**
     * Number of the last page that loaded with status 0; starts at 0, so the first request asks
     * for page 1.
     */
    private int pageNo;
    private TextView noDataTv;
    private NewsType nt = new NewsType();
    private AbSlidingPlayView playView;
    private ColumValue colum;
    /**
     * Set by tapping the empty-state text; from then on an empty result also shows a toast.
     */
    private boolean isClick = false;
    private int po = 0;
    private String id = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_bus, container, false);
        initViews(view);
        return view;
    }

    /**
     * Stores the category and its pager index. Must be called before onCreateView, because
     * initViews reads nt's id for the cache key and for the first request.
     */
    public void setData(NewsType nt, int position) {
        this.nt = nt;
        this.po = position;
        Log.i("tag", nt.getId() + "------------" + po);
        this.id = nt.getId();
    }

    private void initViews(View view) {
        colum = new ColumValue(getActivity());
        refreshView = (AbPullToRefreshView) view.findViewById(R.id.news_pull_to_refreshview);
        mlistView = (ListView) view.findViewById(R.id.news_mlistview);
        mlistView.setFocusable(false);
        mlistView.setFocusableInTouchMode(true);
        noDataTv = (TextView) view.findViewById(R.id.news_no_data_tv);
        mlist = new ArrayList<News>();
        mAdapter = new NewsItemAdapter(getActivity(), mlist);
        playView = new AbSlidingPlayView(getActivity());
        // The banner is 16:9 of the screen width plus 24 dp; on a 1080 px wide screen that is 607
        // px plus 24 dp in pixels.
        playView.setLayoutParams(new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT, colum.getScreenW() * 9 / 16 + DisplayUtils.dip2px(24, appContext)));
        // The header is added before setAdapter, which older ListView versions require.
        mlistView.addHeaderView(playView);
        playView.setParentListView(mlistView);
        mlistView.setAdapter(mAdapter);
        playView.setOnItemClickListener(itemClick);
        mlistView.setOnItemClickListener(listClick);
        noDataTv.setOnClickListener(click);
        refreshView.setOnHeaderRefreshListener(NewsItemFragment.this);
        refreshView.setOnFooterLoadListener(NewsItemFragment.this);
        refreshView.setLoadMoreEnable(true);
        // Same key that loadTypeDate writes after each successful load.
        firstReadCache("news_" + nt.getId() + "_0");
    }

    // 上拉加载
    @Override
    public void onFooterLoad(AbPullToRefreshView view) {
        // pageNo holds the last page loaded, so this fetches the one after it.
        loadTypeDate(pageNo, false);
    }

    // 下拉刷新
    @Override
    public void onHeaderRefresh(AbPullToRefreshView view) {
        // Asks again for page 1 and replaces the list.
        loadTypeDate(0, true);
    }

    // 无数据时点击刷新
    View.OnClickListener click = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            isClick = true;
            loadTypeDate(0, true);
        }
    };
    // ListView子项点击事件
    AdapterView.OnItemClickListener listClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Without the banner header, position 0 is the first article and the increment cancels
            // the later -1. With it, position 0 is the banner and is ignored.
            if (mlistView.getHeaderViewsCount() == 0) {
                position++;
            } else {
                if (position == 0) {
                    return;
                }
            }
            Intent intent = new Intent();
            String value = "";
            // delflag picks the detail screen, and the item is passed as an extra under the key
            // named for that kind.
            switch (mlist.get(position - 1).getDelflag()) {
                case 0:
                    value = "news";
                    intent.setClass(getActivity(), NewsDetailActivity.class);
                    break;
                case 2:
                    value = "image";
                    intent.setClass(getActivity(), PhotoDetailActivity.class);
                    break;
                case 3:
                    value = "video";
                    intent.setClass(getActivity(), VideoItemDetailActivity.class);
                    break;
                default:
                    // No screen shows any other kind.
                    return;
            }
            intent.putExtra(value, mlist.get(position - 1));
            startActivity(intent);
        }
    };

    // 头条点击事件
    AbSlidingPlayView.AbOnItemClickListener itemClick = new AbSlidingPlayView.AbOnItemClickListener() {
        @Override
        public void onClick(int position) {
            // The banner position indexes headList directly. biaoshi 0 opens the article; 1, 2 and
            // 3 call MainActivity.set with a fixed number; any other value does nothing.
            News news = headList.get(position);
            // The cast assumes the host activity is MainActivity.
            MainActivity activity = (MainActivity) getActivity();
            switch (news.getBiaoshi()) {
                case 0:
                    Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
                    intent.putExtra("news", headList.get(position));
                    startActivity(intent);
                    break;
                case 1:
                    activity.set(7);
                    break;
                case 2:
                    activity.set(6);
                    break;
                case 3:
                    activity.set(8);
                    break;
            }
        }
    };

    private void loadTypeDate(int pageNum, boolean isRefresh) {
        if (NetworkUtils.isNetworkAvailable(getActivity())) {
            // A refresh asks for page 1, and a footer load for the page after the last one loaded.
            // pageNo moves on only when the page arrives, so a failed load asks for it again.
            final int page = pageNum + 1;
            Log.i("tag", "" + po);
            // For example, after pages 1 and 2 have loaded, a footer load sends pager.pageNumber=3
            // together with fid set to the category id.
            String url = URLS.NEWS_LIST + "?fid=" + nt.getId() + "&pager.pageNumber=" + page;
            Log.i("tag", "" + url);
            HTTPUtils.getInstance(getActivity()).getHttp().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        Log.i("tag", "result---->" + responseInfo.result);
                        JSONObject jo = new JSONObject(responseInfo.result);
                        if (jo.getInt("status") == 0) {
                            // pageNo changes only here, so a response with a non-zero status
                            // leaves the next footer load asking for the same page.
                            pageNo = page;
                            JSONArray ja = jo.getJSONArray("content");
                            List<News> tempList = new ArrayList<News>();
                            for (int i = 0; i < ja.length(); i++) {
                                // This check sits inside the article loop, so headList is rebuilt
                                // once for each article; when content is empty, the headlines stay
                                // untouched. The raw value is read as text, and any value
                                // containing "null" counts as having no headlines.
                                if (jo.has("headlist") && !jo.getString("headlist").contains("null")) {
                                    headList.clear();
                                    JSONArray jh = jo.getJSONArray("headlist");
                                    for (int j = 0; j < jh.length(); j++) {
                                        JSONObject data = jh.getJSONObject(j);
                                        News news = new News();
                                        news.setId(data.getString("id"));
                                        news.setTitle(data.getString("title"));
                                        news.setType("news");
                                        news.setListImg(data.getString("listImg1"));
                                        news.setBiaoshi(data.getInt("type"));
                                        if (data.has("commentsCount")) {
                                            news.setComments(data.getInt("commentsCount"));
                                        }
                                        headList.add(news);
                                    }
                                    // Reversed before caching so the cache and the banner hold the
                                    // same order.
                                    Collections.reverse(headList);
                                    appContext.saveObject((Serializable) headList, CacheKey.NEWS_HEAD + nt.getId());
                                } else {
                                    // Without headlines the banner is dropped, and list positions
                                    // then start at 0, which listClick allows for.
                                    mlistView.removeHeaderView(playView);
                                }

                                JSONObject data = ja.getJSONObject(i);
                                News news = new News();
                                news.setListImg(data.getString("listImg1"));
                                news.setTitle(data.getString("title"));
                                news.setGuideRead(data.getString("guideRead"));
                                // commentsCount is required for articles, unlike headlines; a
                                // missing key throws and ends in the catch block.
                                news.setComments(data.getInt("commentsCount"));
                                news.setVote(data.getInt("vote"));
                                news.setType("news");
                                news.setPhotoType(0);
                                news.setDelflag(data.getInt("delflag"));
                                // Image and video items take their id from source, and an image
                                // item is a "photo" to its comments and favourites. Any other
                                // delflag leaves the id and sign unset.
                                switch (data.getInt("delflag")) {
                                    case 0:
                                        news.setId(data.getString("id"));
                                        news.setSign(data.getString("sign"));
                                        break;
                                    case 2:// 图说
                                        news.setId(data.getString("source"));
                                        news.setType("photo");
                                        news.setSign("图说");
                                        break;
                                    case 3:// 视频
                                        news.setId(data.getString("source"));
                                        news.setSign("视频");
                                        break;
                                }
                                // 判断是大图还是多图
                                if (!data.getString("listImg2").contains("null")) {
                                    news.setListImg1(data.getString("listImg2"));
                                }
                                if (!data.getString("listImg3").contains("null")) {
                                    news.setListImg2(data.getString("listImg3"));
                                    news.setPhotoType(1);
                                }
                                tempList.add(news);
                            }
                            // tempList is merged only after every item has parsed, so a parse
                            // error leaves mlist unchanged.
                            if (isRefresh) {
                                mlist.clear();
                                mlist.addAll(tempList);
                            } else {
                                mlist.addAll(tempList);
                            }
                            // A page shorter than PAGESIZE is taken as the last one: the footer stops
                            // loading until a refresh brings a full page again.
                            refreshView.setLoadMoreEnable(tempList.size() >= URLS.PAGESIZE);
                        }
                        refreshView.onHeaderRefreshFinish();
                        // Saved under the page-0 key even after footer loads, so the cache holds
                        // every page loaded so far; a non-zero status saves the list unchanged.
                        appContext.saveObject((Serializable) mlist, "news_" + nt.getId() + "_0");
                        complate();
                    } catch (Exception e) {
                        e.printStackTrace();
                        complate();
                        // Any parse error, including a missing field, ends loading with this
                        // toast.
                        toastMessage("暂无更多数据！");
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
     * 先读取缓存数据，再请求网络数据
     */
    private void firstReadCache(String key) {
        // Cached rows and headlines are shown first; the refresh request then replaces them with
        // the network result.
        appContext.readcache(key, mlist);
        appContext.readcache(CacheKey.NEWS_HEAD + nt.getId(), headList);// 读取头条缓存
        mAdapter.notifyDataSetChanged();
        loadTypeDate(0, true);
    }

    /**
     * Runs after success, parse error, request failure and missing network alike, so both pull
     * indicators always stop.
     */
    private void complate() {
        mAdapter.notifyDataSetChanged();
        refreshView.onHeaderRefreshFinish();
        refreshView.onFooterLoadFinish();
        // The banner is rebound from headList every time, including on failure, when headList
        // still holds the cached headlines.
        PlayViewUtils.initData(getActivity(), headList, playView);
        // The empty-state text shows only when there are no rows; tapping it retries page 1.
        if (mlist.size() == 0) {
            noDataTv.setVisibility(View.VISIBLE);
            if (isClick) {
                toastMessage("抱歉，暂无数据！");
            }
        } else {
            noDataTv.setVisibility(View.GONE);
        }
    }
}
