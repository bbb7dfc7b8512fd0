/*
 * Shows a home feed of mixed-type rows under a head-news carousel, fetched with a GET to
 * URLS.HOME_LIST. A good reply is parsed into hlist (the list rows) and headList (the carousel
 * items), both are saved to the app cache, and then the adapter and carousel are redrawn. With no
 * network, a failed request or a JSON error, the same two lists are rebuilt from the cache
 * instead. Pull-to-refresh runs the fetch again, and only works while the list sits at its top. A
 * tap on a row opens the detail screen for that row's type, and a tap on the carousel opens a news
 * detail.
 */
package com.seltatro.hechuan.fragment;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.widget.SwipeRefreshLayout;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.ListView;
import android.widget.RelativeLayout;

import com.ab.view.sliding.AbSlidingPlayView;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hechuan.activity.LifeDetailActivity;
import com.seltatro.hechuan.activity.NewsDetailActivity;
import com.seltatro.hechuan.activity.SpecialNewsActivity;
import com.seltatro.hechuan.activity.VideoItemDetailActivity;
import com.seltatro.hechuan.adapter.HomeItemAdapter;
import com.seltatro.hechuan.bean.Home;
import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.common.CacheKey;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.CommonUtils;
import com.seltatro.hechuan.utils.DisplayUtils;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.NetworkUtils;
import com.seltatro.hechuan.utils.PlayViewUtils;
import com.seltatro.hechuan.utils.ProgressLoadingUtils;
import com.seltatro.hechuan.view.CustomSwipeToRefresh;
import com.zm.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class HomeItemFragment extends BaseFragment{
	private ListView mListView=null;
	private HomeItemAdapter mAdapter;
	/**
	 * The adapter holds this same list instance, so the code clears and refills it in place and
	 * then calls notifyDataSetChanged rather than assigning a new list.
	 */
	private List<Home> hlist = new ArrayList<Home>();
	/**
	 * Feeds the carousel pages, so the carousel click index maps straight into it.
	 */
	private List<News> headList = new ArrayList<News>();
	
	private CustomSwipeToRefresh refreshView;
	private RelativeLayout loading_realt;
	private ProgressLoadingUtils plu;
	private AbSlidingPlayView slidingView;
	private ColumValue colum;
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		View view = inflater.inflate(R.layout.home_listview_layout, container,
				false);
		colum = new ColumValue(getActivity());
		initViews(view);
		return view;
	}
	
	@SuppressLint("InlinedApi")
	private void initViews(View view){
		loading_realt = (RelativeLayout) view.findViewById(R.id.loading_relat);
		mListView=(ListView) view.findViewById(R.id.mListView);
		refreshView = (CustomSwipeToRefresh) view.findViewById(R.id.home_pull_to_refreshview);
		plu = new ProgressLoadingUtils(getActivity().getBaseContext(),loading_realt,mListView);
		mAdapter = new HomeItemAdapter(getActivity(),hlist);
		slidingView = new AbSlidingPlayView(getActivity());
		// The header is a 16:9 box sized from the screen width plus 24dp; for example, a 1080px
		// width gives 1080*9/16 = 607 (integer division) plus dip2px(24).
		slidingView.setLayoutParams(
				new AbsListView.LayoutParams(AbsListView.LayoutParams.MATCH_PARENT,
						colum.getScreenW()*9/16+ DisplayUtils.dip2px(24, appContext)));
		// The carousel is list position 0, so adapter rows start at position 1, which is why the
		// row click reads hlist at position-1.
		mListView.addHeaderView(slidingView);
		slidingView.setParentListView(mListView);
		mListView.setAdapter(mAdapter);
		slidingView.setOnItemClickListener(abItemClick);
		refreshView.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
			@Override
			public void onRefresh() {
				loadData();
			}
		});
		
		mListView.setOnScrollListener(new AbsListView.OnScrollListener() {
			
			@Override
			public void onScrollStateChanged(AbsListView view, int scrollState) {
				// Refresh is only allowed when the first row is showing and its top is at y 0, so
				// a downward swipe in mid-list scrolls the list instead of starting a refresh.
				if (view.getFirstVisiblePosition() == 0 && view.getChildAt(0).getY() == 0) {
					refreshView.setEnabled(true);
				} else {
					refreshView.setEnabled(false);
				}
			}
			
			@Override
			public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount,
					int totalItemCount) {
				
			}
		});

		// Shows the loading state until loadData ends in plu.loadSuccess or plu.loadErr.
		plu.loading();
		loadData();
		
		mListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {

			@Override
			public void onItemClick(AdapterView<?> parent, View view,
					int position, long id) {
				// A repeat tap that comes too soon is ignored, so one item does not open two
				// detail screens.
				if(!CommonUtils.isFastClick()){
					Class<?> cls = null;
					String bool = "";
					String value = "";
					// Types with no case, such as TYPE_TOUR, leave cls null, so nothing is
					// launched for them.
					switch (hlist.get(position-1).getType()) {
					case Home.TYPE_NEWS: //新闻
						cls = NewsDetailActivity.class;
						value = "news";
						break;
					case Home.TYPE_SPECIAL: //特刊
						cls = SpecialNewsActivity.class;
						value = "special";
						break;
					case Home.TYPE_VIDEO: //视频
						cls = VideoItemDetailActivity.class;
						value = "video";
						break;
					case Home.TYPE_AROUND: //本地玩乐
						cls = LifeDetailActivity.class;
						value = "life";
						break;
					case Home.TYPE_AROUND_NEWS://本期要闻
						cls = NewsDetailActivity.class;
						bool = "isLife";
						value = "life";
						break;
					}
					// Only the around-news case sets the "isLife" flag; value names the extra key
					// under which the detail screen gets the row's News.
					if(cls!=null){
						Intent intent = new Intent(getActivity(),cls);
						intent.putExtra(bool, true);
						intent.putExtra(value, hlist.get(position-1).getNews());
						HomeItemFragment.this.startActivity(intent);
					}
				}
			}
		});
	}
	
	/**
	 * Opens the tapped carousel item by indexing headList, the list the carousel pages were built
	 * from.
	 */
	AbSlidingPlayView.AbOnItemClickListener abItemClick = new AbSlidingPlayView.AbOnItemClickListener(){

		@Override
		public void onClick(int position) {
			Intent intent = new Intent(getActivity(), NewsDetailActivity.class);
			intent.putExtra("news", headList.get(position));
			startActivity(intent);
		}
		
	};
	
	/**
	 * Both request callbacks run later; success goes to __loadDateSuccess, and a failure or no
	 * network shows a toast and falls back to the cached HOME_DATA.
	 */
	private void loadData() {
		if (NetworkUtils.isNetworkAvailable(getActivity())) {
			String url = URLS.HOME_LIST;
			HTTPUtils.getInstance(getActivity())
			.getHttp()
			.send(HttpRequest.HttpMethod.GET, url,
					new RequestCallBack<String>() {

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							__loadDateSuccess(responseInfo.result);
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							toastMessage("\u7f51\u7edc\u9519\u8bef:" + msg);
							readcache(CacheKey.HOME_DATA);
						}

					});
		} else {
			toastMessage("\u6682\u65e0\u7f51\u7edc\uff01");
			readcache(CacheKey.HOME_DATA);
		}

	}
	
	
	/**
	 * Rows are added section by section, so the list order is news, special, aroundNews, around,
	 * tour, video. A missing section is skipped, but a missing required field throws
	 * JSONException, which drops to the cache fallback.
	 */
	private void __loadDateSuccess(String result){
		try {
			JSONObject data = new JSONObject(result);
			// The lists are only rebuilt on status 0; any other status leaves the current rows,
			// which are still saved and redrawn below.
			if (data.optInt("status")==0) {
				hlist.clear();
				headList.clear();
				News news;
				// Only the first object of the content array is read.
				JSONObject ds=data.getJSONArray("content").getJSONObject(0);
				JSONArray ja_content=ds.optJSONArray("head");
				JSONObject mdata;
				if(ja_content!=null){
					for (int j = 0; j < ja_content.length(); j++) {
						mdata = ja_content.getJSONObject(j);
						news = new News();
						news.setId(mdata.getString("id"));
						news.setTitle(mdata.getString("title"));
						news.setType("news");
						// Head images are stored as received, while the news, tour and video
						// images below get URLS.HOST added in front.
						news.setListImg(mdata.getString("listImg1"));
						news.setGuideRead(mdata.getString("guideRead"));
						// In the head section commentsCount is optional, while the news and
						// aroundNews sections require it.
						if(mdata.has("commentsCount"))
						news.setComments(mdata.getInt("commentsCount"));
						headList.add(news);
						// Rewrites the MAIN_HEAD cache with the head list built so far.
						appContext.saveObject((Serializable)headList, CacheKey.MAIN_HEAD);
					}
				}
				ja_content=ds.optJSONArray("news");
				if(ja_content!=null){
					for (int i = 0; i < ja_content.length(); i++) {
						JSONObject jo = ja_content.getJSONObject(i);
						News hn = new News();
						hn.setId(jo.getString("id"));
						hn.setTitle(jo.getString("title"));
						hn.setListImg(URLS.HOST+jo.getString("listImg1"));
						hn.setGuideRead(jo.getString("guideRead"));
						hn.setSign(jo.getString("sign"));
						hn.setComments(jo.getInt("commentsCount"));
						hn.setType("news");
						Home home = new Home();
						home.setType(Home.TYPE_NEWS);
						home.setNews(hn);
						hlist.add(home);
					}
				}
				
				ja_content=ds.optJSONArray("special");
				if(ja_content!=null){
					for (int i = 0; i < ja_content.length(); i++) {
						JSONObject jo = ja_content.getJSONObject(i);
						News hn = new News();
						hn.setId(jo.getString("id"));
						hn.setTitle(jo.getString("name"));
						hn.setListImg(jo.getString("listImg"));
						if(jo.has("headImg"))
							hn.setLogoImg(jo.getString("headImg"));
						if(jo.has("commentsCount"))
							hn.setComments(jo.getInt("commentsCount"));
						hn.setGuideRead(jo.getString("description"));
						hn.setSign(jo.getString("sign"));
						hn.setType("special");
						Home home = new Home();
						home.setType(Home.TYPE_SPECIAL);
						home.setNews(hn);
						hlist.add(home);
					}
				}
				
				ja_content = ds.optJSONArray("aroundNews");
				if(ja_content!=null){
					for (int i = 0; i < ja_content.length(); i++) {
						JSONObject jo = ja_content.getJSONObject(i);
						News hn = new News();
						hn.setId(jo.getString("id"));
						hn.setTitle(jo.getString("title"));
						hn.setListImg(jo.getString("listImg"));
						hn.setGuideRead(jo.getString("guideRead"));
						hn.setCreateDate(jo.getString("createDate"));
						hn.setComments(jo.getInt("commentsCount"));
						hn.setType("aroundNews");
						Home home = new Home();
						home.setType(Home.TYPE_AROUND_NEWS);
						home.setNews(hn);
						hlist.add(home);
					}
				}
				
				ja_content = ds.optJSONArray("around");
				if(ja_content!=null){
					for (int i = 0; i < ja_content.length(); i++) {
						JSONObject jo = ja_content.getJSONObject(i);
						News hn = new News();
						hn.setId(jo.getString("id"));
						hn.setTitle(jo.getString("name"));
						hn.setListImg(jo.getString("logoImg"));
						hn.setGuideRead(jo.getString("aboutus"));
						hn.setAddress(jo.getString("address"));
						hn.setPhone(jo.getString("phone"));
						hn.setPrice(jo.getString("capita"));
						hn.setCreateDate(jo.getString("createDate"));
						// A commentsCount whose text contains "null", such as JSON null, is
						// skipped, because getInt would throw on it.
						if(jo.has("commentsCount")&&!jo.get("commentsCount").toString().contains("null"))
							hn.setComments(jo.getInt("commentsCount"));
						hn.setType("around");
						Home home = new Home();
						home.setType(Home.TYPE_AROUND);
						home.setNews(hn);
						hlist.add(home);
					}
				}
				ja_content = ds.optJSONArray("tour");
				
				// tour items are grouped three per row
				Home home=new Home();
				if(ja_content!=null){
					for (int i = 0; i < ja_content.length(); i++) {
						JSONObject jo = ja_content.getJSONObject(i);
						News ht = new News();
						ht.setId(jo.getString("id"));
						ht.setType("photo");
						ht.setTitle(jo.getString("name"));
						ht.setComments(jo.getInt("commentsCount"));
						ht.setCreateDate(jo.getString("createDate"));
						ht.setGuideRead(jo.getString("description"));
						ht.setListImg(URLS.HOST+jo.getString("logoImg"));
						home.gettList().add(ht);
						// Each group is marked TYPE_TOUR as items go in, so every group added to
						// hlist carries that type.
						home.setType(Home.TYPE_TOUR);
						// A group is closed after every third item; 7 tour items make groups at
						// i=2 and i=5, and the seventh item is left over for the check below.
						if((i+1)%3==0){
							hlist.add(home);
							home=new Home();
						}
					}
					// The last one or two items make a shorter row.
					if(!home.gettList().isEmpty()){
						hlist.add(home);
					}
				}
				ja_content = ds.optJSONArray("video");
				if(ja_content!=null){
					for (int i = 0; i < ja_content.length(); i++) {
						JSONObject jo = ja_content.getJSONObject(i);
						News hv = new News();
						hv.setId(jo.getString("id"));
						hv.setTitle(jo.getString("title"));
						hv.setSign(jo.getString("sign"));
						hv.setListImg(URLS.HOST+jo.getString("listImg"));
						hv.setLength(jo.getString("length"));
						hv.setUrl(jo.getString("url"));
						if(jo.has("commentsCount")&&!jo.get("commentsCount").toString().contains("null"))
						hv.setComments(jo.getInt("commentsCount"));
						if(jo.has("createDate"))
							hv.setCreateDate(jo.getString("createDate"));
						hv.setType("video");
						Home vhome = new Home();
						vhome.setNews(hv);
						vhome.setType(Home.TYPE_VIDEO);
						hlist.add(vhome);
					}
				}
			}
			// Saved after every section has been parsed, so HOME_DATA holds the full row list that
			// readcache restores later.
			appContext.saveObject((Serializable)hlist, CacheKey.HOME_DATA);
			mAdapter.notifyDataSetChanged();
			refreshView.setRefreshing(false);
			// The carousel is rebuilt from headList only after the rows are shown, and the loading
			// state ends after that.
			PlayViewUtils.initData(getActivity(), headList, slidingView);
			plu.loadSuccess();
		} catch (JSONException e) {
			e.printStackTrace();
			toastMessage("\u6570\u636e\u9519\u8bef\uff01");
			readcache(CacheKey.HOME_DATA);
		}
	}
	
	/**
	 * Goes to the network when the first-run flag is set or either cache entry is missing;
	 * otherwise it shows both cached lists and clears the flag.
	 */
	private void firstReadCache(String key){
		List<Home> nl = (List<Home>) appContext.readObject(key);
		List<News> hl = (List<News>) appContext.readObject(CacheKey.MAIN_HEAD);
		if (colum.getIsFirst()||nl == null|| hl == null) {
			loadData();
		} else {
			colum.setIsFirst(false);
			hlist.clear();
			hlist.addAll(nl);
			headList.clear();
			headList.addAll(hl);
			mAdapter.notifyDataSetChanged();
			PlayViewUtils.initData(getActivity(), headList, slidingView);
			slidingView.stopPlay();
			plu.loadSuccess();
		}
	}
	
	/**
	 * Needs both HOME_DATA (passed as key) and MAIN_HEAD; if either is missing it shows the error
	 * state, and the refresh spinner is stopped in both cases.
	 */
	private void readcache(String key) {
		List<Home> nl = (List<Home>) appContext.readObject(key);
		List<News> hl = (List<News>) appContext.readObject(CacheKey.MAIN_HEAD);
		refreshView.setRefreshing(false);
		if (nl == null|| hl == null) {
			plu.loadErr();
		} else {
			hlist.clear();
			hlist.addAll(nl);
			headList.clear();
			headList.addAll(hl);
			mAdapter.notifyDataSetChanged();
			PlayViewUtils.initData(getActivity(), headList, slidingView);
			// Stops the carousel's auto play while cached content is shown.
			slidingView.stopPlay();
			plu.loadSuccess();
		}
	}
	
}
