/*
 * Searches merchants within one category by keyword and shows them in a paged pull-to-load list. A
 * search starts from onClick, which needs a keyword and loads page one; onLoadMore then asks for
 * the page after the last one received, which pageNo tracks. Each load builds a GET query, turns
 * the JSON content array into News items and either replaces or extends mlist, the list the
 * adapter is built on. Every outcome of a load, success or failure, ends in complate, which
 * redraws the list and stops the loading indicators. Tapping a row opens the detail screen with
 * that item.
 */
package com.seltatro.hechuan.activity;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hechuan.adapter.LifeListAdapter;
import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.NetworkUtils;
import com.seltatro.hechuan.utils.StringUtils;
import com.seltatro.hechuan.view.CustomDelEditText;
import com.seltatro.hechuan.view.CustomTitleBar;
import com.seltatro.hechuan.view.XListView;
import com.zm.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class LifeSearchActivity extends BaseActivity {

    private Context context;

    private CustomDelEditText editEt;

    private XListView mlistView;

    private LifeListAdapter mAdapter;

    /**
     * Shared with mAdapter: it is changed in place and never replaced, and complate calls
     * notifyDataSetChanged after each change.
     */
    private List<News> mlist = new ArrayList<News>();

    /**
     * Number of the last page received, counted from 1; it stays 0 until the first successful
     * load, so after page 2 a load-more requests page 3.
     */
    private int pageNo;

    /**
     * Category id from the launching intent's id extra, sent as categoryId on every request.
     */
    private String typeId = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.life_search_layout);
        context = this;
        initTitle();
        init();
    }
    private void initTitle(){
        CustomTitleBar titleBar = (CustomTitleBar)findViewById(R.id.search_title);
        titleBar.setTitleText("商户搜索");
    }

    private void init(){
        typeId = getIntent().getStringExtra("id");
        mlistView = (XListView)findViewById(R.id.search_mlistview);
        editEt = (CustomDelEditText)findViewById(R.id.search_content_et);
        mAdapter = new LifeListAdapter(context,mlist);
        mlistView.setAdapter(mAdapter);
        // Both pull gestures start off, so the first search has to come through onClick; load-more
        // is switched on only once a full page arrives.
        mlistView.setPullLoadEnable(false);
        mlistView.setPullRefreshEnable(false);
        mlistView.setOnItemClickListener(itemClick);
        mlistView.setXListViewListener(new XListView.IXListViewListener() {
            @Override
            public void onRefresh() {
                loadTypeDate(0, true);
            }

            @Override
            public void onLoadMore() {
                // Switched on before the request; the page size of a successful reply then decides
                // whether it stays on.
                mlistView.setPullLoadEnable(true);
                loadTypeDate(pageNo, false);
            }
        });
    }

    /**
     * Starts a fresh search from page one that replaces the list; an empty keyword only shows a
     * prompt and sends no request.
     */
    public void onClick(View v){
        if (!StringUtils.isEmpty(editEt.getText().toString())){
            loadTypeDate(0,true);
        }else{
            toastMessage("请输入关键字");
        }
    }

    /**
     * pageNum is the last page already held: refresh passes 0 to get page 1, and load-more passes
     * pageNo. isRefresh chooses between replacing and appending the results.
     */
    private void loadTypeDate(int pageNum, final boolean isRefresh){
        if (NetworkUtils.isNetworkAvailable(context)){
            // pageNo moves on only when the page arrives, so a failed load asks for it again.
            final int page = pageNum + 1;
            // Uri.encode keeps spaces and non-ASCII keywords intact in the query string, while
            // typeId is appended as it is.
            String url = URLS.LIFE_LIST+"?categoryId="+typeId+
                    "&name="+Uri.encode(editEt.getText().toString())+"&pager.pageNumber="+page;
            HTTPUtils.getInstance(context).getHttp().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
                @Override
                public void onStart() {
                    super.onStart();
                }

                @Override
                public void onSuccess(ResponseInfo<String> responseInfo) {
                    try {
                        JSONObject jo = new JSONObject(responseInfo.result);
                        int state = jo.getInt("status");
                        // Any status other than 0 leaves the list alone on load-more but empties
                        // it on refresh, so a failed new search shows no old results.
                        if (state==0){
                            pageNo = page;
                            JSONArray ja = jo.getJSONArray("content");
                            List<News> tempList = new ArrayList<News>();
                            for (int i=0;i<ja.length();i++){
                                JSONObject data = ja.getJSONObject(i);
                                News news = new News();
                                // getString throws when a key is absent, which goes to the catch
                                // below and drops the whole page; businessHours is stored in the
                                // price field.
                                news.setListImg(data.getString("logoImg"));
                                news.setTitle(data.getString("name"));
                                news.setPrice(data.getString("businessHours"));
                                news.setAddress(data.getString("address"));
                                news.setPhone(data.getString("phone"));
                                news.setId(data.getString("id"));
                                if(data.has("commentsCount")){
                                    // A JSON null reads back as the text null, so the count is set
                                    // only when the field holds a real value.
                                    if(!data.get("commentsCount").toString().contains("null"))
                                        news.setComments(data.getInt("commentsCount"));
                                }
                                if(data.has("createDate")){
                                    news.setCreateDate(data.getString("createDate"));
                                }
                                news.setType("around");
                                tempList.add(news);
                            }
                            if (isRefresh){
                                mlist.clear();
                                mlist.addAll(tempList);
                            }else{
                                mlist.addAll(tempList);
                            }
                            // A full page turns load-more on, a short one off.
                            mlistView.setPullLoadEnable(tempList.size()>=URLS.PAGESIZE);
                        }else if (isRefresh){
                            mlist.clear();
                        }
                        complate(true);
                    }catch (Exception e){
                        e.printStackTrace();
                        complate(false);
                        toastMessage("数据错误！");
                    }
                }

                @Override
                public void onFailure(HttpException error, String msg) {
                    complate(false);
                    toastMessage("连接错误，请重试！");
                }
            });
        }else{
            complate(false);
            toastMessage("请检查网络后重试！");
        }
    }

    AdapterView.OnItemClickListener itemClick = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            // Position n maps to mlist index n-1; position 0 has no item behind it and is ignored.
            if (position!=0){
                Intent intentLife = new Intent(context,LifeDetailActivity.class);
                intentLife.putExtra("life", mlist.get(position-1));
                intentLife.putExtra("isLife",true);
                startActivity(intentLife);
            }
        }
    };

    /**
     * success reaches only stopRefresh; the empty-state view appears whenever the list ends up
     * empty, including after a failed first search.
     */
    private void complate(boolean success){
        mAdapter.notifyDataSetChanged();
        mlistView.stopLoadMore();
        mlistView.stopRefresh(success);
        if (mlist.size()==0){
            mlistView.noData();
        }
    }
}
