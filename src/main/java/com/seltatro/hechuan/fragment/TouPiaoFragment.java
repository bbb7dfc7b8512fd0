/*
 * Lists vote items from URLS.TouPiao_LIST with pull-to-refresh and page-by-page loading, without
 * any cache, so the list fills from page 1 when the view is built. Header pulls reload page 1 and
 * footer pulls append the next page, with pageNo tracking the last page received. Each JSON entry
 * becomes a TouPiao holding title, list image, dates, id and a count; tapping an entry opens the
 * detail screen with only its id. complate() ends every load and toggles a no-data label alongside
 * the progress view.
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
import com.seltatro.hechuan.activity.TouPiaoDetailsActivity;
import com.seltatro.hechuan.adapter.ToupiaoAdapter;
import com.seltatro.hechuan.bean.TouPiao;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.NetworkUtils;
import com.seltatro.hechuan.view.LoadingProgress;
import com.zm.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class TouPiaoFragment extends BaseFragment implements
com.ab.view.pullview.AbPullToRefreshView.OnHeaderRefreshListener,
com.ab.view.pullview.AbPullToRefreshView.OnFooterLoadListener {


    private ListView mlistView;
    private AbPullToRefreshView refreshView;
    private ToupiaoAdapter mAdapter;
    private LoadingProgress progress;
    /**
     * Created with the fragment rather than the view, so a rebuilt view reuses the same list
     * object and its items until the page-1 refresh replaces them.
     */
    private List<TouPiao> mlist=new ArrayList<TouPiao>();

    // 页码
    private int pageNo;

    /**
     * Visible only while mlist is empty, in step with the progress view's failure state.
     */
    private TextView nodata_Tv;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.toupiao_layout, container,
                false);

        initViews(view);

        return view;
    }

    private void initViews(View view) {

        refreshView = (AbPullToRefreshView) view
                .findViewById(R.id.pull_to_refreshview);
        mlistView = (ListView) view.findViewById(R.id.mlistview);
        progress = (LoadingProgress) view.findViewById(R.id.loading_progress);
        mAdapter =new ToupiaoAdapter(getActivity(),mlist);
        mlistView.setAdapter(mAdapter);
        refreshView.setOnHeaderRefreshListener(this);
        refreshView.setOnFooterLoadListener(this);
        // Must be found before loadTypeDate: without a network that call runs complate() at once,
        // which sets this label's visibility.
        nodata_Tv = (TextView)view.findViewById(R.id.no_data_tv);
        // Every view creation starts from page 1, with isRefresh true so any items already in
        // mlist are replaced once the page arrives.
        loadTypeDate(0, true);


        mlistView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position,
                    long id) {
                Intent intent = new Intent(getActivity(),TouPiaoDetailsActivity.class);
                // Only the id string travels, under "id"; the detail screen gets nothing else from
                // this item.
                intent.putExtra("id", mlist.get(position).getId());
                startActivity(intent);
            }
        });

    }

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
            // pageNo moves on only when the page arrives. An offline or failed footer pull
            // therefore asks for the same next page when tried again.
            final int page = pageNum + 1;

            String url = URLS.TouPiao_LIST + "?pager.pageNumber="+page;

            HTTPUtils.getInstance(getActivity()).getHttp()
                    .send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            super.onStart();
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {

                            try {
                                // Logs the raw response body at info level under the tag "tag"
                                // before parsing.
                                Log.i("tag", "result---->"+responseInfo.result);
                                JSONObject jo = new JSONObject(
                                        responseInfo.result);
                                // Only status 0 is treated as data; any other status leaves mlist
                                // and pageNo unchanged but still finishes the views below.
                                if (jo.getInt("status") == 0) {
                                    pageNo = page;

                                    JSONArray ja = jo.getJSONArray("content");

                                    List<TouPiao> tempList = new ArrayList<TouPiao>();
                                    // getString and getInt throw on a missing key or, for
                                    // countNum, a value that is not a number, which jumps to the
                                    // catch with tempList discarded and mlist unchanged.
                                    for (int i = 0; i < ja.length(); i++) {
                                        JSONObject data = ja.getJSONObject(i);
                                       TouPiao info = new TouPiao();
                                       info.setTitle(data.getString("title"));
                                       info.setHeadImg(data.getString("listImg"));
                                       info.setCreateDate(data.getString("createDate"));
                                       info.setStartTime(data.getString("startTime"));
                                       info.setEndTime(data.getString("endTime"));
                                       info.setId(data.getString("id"));
                                       info.setCountNum(data.getInt("countNum"));
                                       tempList.add(info);
                                    }

                                    // A refresh replaces the list with page 1; a footer load
                                    // appends, so two full pages leave mlist holding both in
                                    // order.
                                    if (isRefresh) {
                                        mlist.clear();
                                        mlist.addAll(tempList);
                                    } else {
                                        mlist.addAll(tempList);
                                    }

                                    // Fewer than URLS.PAGESIZE items means there are no more
                                    // pages; a full page (after a refresh too) enables load-more.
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

                            // A failed request keeps whatever mlist held; the label and progress
                            // state then follow its size.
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
     * Runs on every outcome, and resets both the header and footer animations since either may
     * have started the load.
     */
    private void complate() {

        mAdapter.notifyDataSetChanged();
        refreshView.onHeaderRefreshFinish();
        refreshView.onFooterLoadFinish();

        // Example: a first load that fails with nothing loaded shows the failure state and the
        // no-data label; after any successful page, a later failure keeps the list and hides the
        // label.
        if (mlist.size() == 0){
            progress.loadingFailure();
            nodata_Tv.setVisibility(View.VISIBLE);
        }


        else{
            nodata_Tv.setVisibility(View.GONE);
            progress.loadingSuccess();
        }

    }

}
