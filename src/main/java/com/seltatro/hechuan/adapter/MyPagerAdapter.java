/*
 * Backs a ViewPager for a video detail screen: the page at position 0 shows the video's guide
 * text, and the page at position 1 hosts a pull-to-refresh comment list. The comment list is
 * shared by reference with the caller and with CommentItemAdapter, so every fetch changes it in
 * place and then notifies the adapter. Opening page 1 first fills the list from the app cache,
 * then asks the server for comment page 1. Later pulls ask for the page after the last one that
 * loaded. Every load attempt, whether it succeeds or fails, ends in complate(), which resets the
 * list's refresh state and the loading indicator.
 */
package com.seltatro.hechuan.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.Gravity;
import android.view.View;
import android.widget.AdapterView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hechuan.app.AppContext;
import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.DisplayUtils;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.NetworkUtils;
import com.seltatro.hechuan.utils.StringUtils;
import com.seltatro.hechuan.view.LoadingProgress;
import com.seltatro.hechuan.view.XListView;
import com.zm.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class MyPagerAdapter extends PagerAdapter {

	/**
	 * Page views supplied by the caller, indexed by pager position; getCount, instantiateItem and
	 * destroyItem all read from this list.
	 */
	public List<View> viewlist;
	private News vNews = new News();
	private Context context;
	private XListView commentLv;
	private LoadingProgress progress;
	/**
	 * This is the caller's own list object, so refreshes and appends made here are visible to the
	 * caller and to commentAdapter.
	 */
	private List<News> commentList = new ArrayList<News>();
	private CommentItemAdapter commentAdapter;
	private AppContext appContext;
	/**
	 * Number of the last comment page that came back with status 0; it stays 0 until the first
	 * such load.
	 */
	private int pageNo = 0;
	private String videoId = "";

	public MyPagerAdapter(Context context, List<View> viewlist, News vNews,List<News> commentList,String videoId) {
		this.context = context;
		this.viewlist = viewlist;
		this.vNews = vNews;
		appContext = (AppContext) context.getApplicationContext();
		this.commentList = commentList;
		this.videoId = videoId;
	}

	@Override
	public int getCount() {
		return viewlist.size();
	}

	@Override
	public Object instantiateItem(View v, int position) {
		((ViewPager) v).addView(viewlist.get(position), 0);

		// Views are looked up on the pager after the page has been added, so the lookup can reach
		// the page's child views.
		switch (position) {
		case 0:
			TextView videoDec = (TextView) v.findViewById(R.id.video_detail_dec_tv);
			
			// A non-empty guide text is styled as left-aligned body text with 8dp padding;
			// otherwise the view is stretched to fill its parent and shows centred placeholder
			// text.
			if(vNews.getGuideRead()!=null&&!"".equals(vNews.getGuideRead())){
				videoDec.setGravity(Gravity.LEFT);
				int padding = DisplayUtils.dip2px(8, context);
				videoDec.setPadding(padding, padding, padding, padding);
				videoDec.setTextSize(16);
				videoDec.setTextColor(0xFF000000);
				videoDec.setText(vNews.getGuideRead());
			}else{
				LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
				videoDec.setLayoutParams(params);
				videoDec.setGravity(Gravity.CENTER);
				videoDec.setTextSize(18);
				videoDec.setText("暂无简介");
			}
			break;
		case 1: // 相关评论

				commentLv = (XListView) v.findViewById(R.id.video_detail_comment_xlistview);
				progress = (LoadingProgress) v.findViewById(R.id.video_detail_comment_progress);

				// A new CommentItemAdapter is created each time page 1 is instantiated, and it is
				// always bound to the same shared commentList.
				commentAdapter = new CommentItemAdapter(context, commentList);
				commentLv.setAdapter(commentAdapter);
				
				// Load-more stays off until a page arrives with status 0; the success handler
				// turns it on, and turns it off again when a page comes back short.
				commentLv.setPullLoadEnable(false);
				commentLv.setPullRefreshEnable(true);
				commentLv.setXListViewListener(new XListView.IXListViewListener() {

					@Override
					public void onRefresh() {
						// A refresh always asks for page 1 (0 + 1). Load-more passes pageNo, so
						// once page 1 has loaded it asks for page 2.
						loadTypeDate(0, true);
					}

					@Override
					public void onLoadMore() {
						loadTypeDate(pageNo, false);
					}
				});
				commentLv.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
					}
				});
				// The cache key ends in _0 whatever the page, matching the single key that each
				// response is saved under.
				firstReadCache("vc_" + videoId + "_0");
				break;

		}

		return viewlist.get(position);
	}

	@Override
	public void destroyItem(View collection, int position, Object view) {
		((ViewPager) collection).removeView(viewlist.get(position));
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	/**
	 * Fetches one page of comments, asking for page pageNum + 1; when isRefresh is true the page
	 * replaces the list, otherwise it is appended. Without a network it only resets the UI and
	 * shows a toast.
	 */
	private void loadTypeDate(int pageNum, final boolean isRefresh) {
			if (NetworkUtils.isNetworkAvailable(context)) {
				// pageNo moves on only when the page arrives, so a failed load asks for it again.
				final int page = pageNum+1;
				String url = URLS.COMMENT_LIST + "?cid=" + videoId + "&pager.pageNumber=" + page;
				HTTPUtils.getInstance(context).getHttp().send(HttpRequest.HttpMethod.GET, url, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
					}
					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject jo = new JSONObject(responseInfo.result);
								// Any status other than 0 leaves the list and pageNo unchanged,
								// but the list is still saved and complate() still runs below.
								if (jo.getInt("status") == 0) {
									pageNo = page;
									commentLv.setPullLoadEnable(true);
									JSONArray ja = jo.getJSONArray("content");
									List<News> tempList = new ArrayList<News>();
									for (int i = 0; i < ja.length(); i++) {
										JSONObject data = ja.getJSONObject(i);
										News cm = new News();
										cm.setGuideRead(data.getString("content"));
										cm.setCreateDate(StringUtils.friendly_time(data.getString("createDate")));
										JSONObject js = data.getJSONObject("member");
										cm.setName(js.getString("users"));
										cm.setListImg(URLS.HOST+js.getString("avatar"));
										tempList.add(cm);
									}
									// Example: a refresh that returns 5 comments empties the list
									// and leaves 5; a load-more that returns 5 after 20 gives 25.
									if(isRefresh){
										commentList.clear();
										commentList.addAll(tempList);
									}else{
										commentList.addAll(tempList);
									}
									// A page shorter than URLS.PAGESIZE is treated as the last
									// one, so load-more is switched off and the list shows its
									// no-data state.
									if (tempList.size() < URLS.PAGESIZE) {
										commentLv.setPullLoadEnable(false);
										commentLv.noData();
									}
								}
								// The whole accumulated list is written under the single _0 key,
								// not just the page that just arrived.
								appContext.saveObject((Serializable) commentList, "vc_" + videoId + "_0");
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
	 * Passes commentList to appContext.readcache for the given key and shows the result at once,
	 * then starts a refresh of page 1 that replaces it when it arrives.
	 */
	private void firstReadCache(String key) {
		appContext.readcache(key, commentList);
		commentAdapter.notifyDataSetChanged();
		loadTypeDate(0, true);
	}
	
	
	/**
	 * Runs after every load attempt. The indicator reports success whenever the list holds any
	 * item, so a failed refresh over cached comments still shows success.
	 */
	private void complate(){
		commentAdapter.notifyDataSetChanged();
		commentLv.stopRefresh();
		commentLv.stopLoadMore();
		if (commentList.size()>0) {
			progress.loadingSuccess();
		} else {
			progress.loadingFailure();
		}
	}
	
	private void toastMessage(String text){
		Toast.makeText(context, text, Toast.LENGTH_SHORT).show();
	}
}
