/*
 * Shows a photo set in a swipeable pager with a counter, a set title and a caption for each
 * picture. onCreate reads the set from the "image" extra. initView binds the adapter to the shared
 * imageList, then firstReadCache fills that list from the cached copy and starts loadTypeDate,
 * whose result replaces both the list and the cache. complate refreshes the adapter and texts
 * after every outcome, and the page listener updates the counter and caption on each swipe.
 */
package com.seltatro.hechuan.activity;

import android.content.Context;
import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hechuan.adapter.ImagePageAdapter;
import com.seltatro.hechuan.app.AppContext;
import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.photoview.HackyViewPager;
import com.seltatro.hechuan.utils.BitmapsUtils;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.NetworkUtils;
import com.seltatro.hechuan.view.CustomCommentView;
import com.seltatro.hechuan.view.CustomTitleBar;
import com.zm.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class PhotoDetailActivity extends BaseActivity {

	private HackyViewPager pager;
	private ImagePageAdapter madapter;
	private TextView num_text, titleTv, contentTv;
	/**
	 * Shared by reference with madapter, so it is changed in place and each change is followed by
	 * notifyDataSetChanged in complate.
	 */
	private List<News> imageList = new ArrayList<News>();
	private BitmapsUtils bitmap;
	/**
	 * Never assigned in this class, so it stays 0: the pager opens on the first picture and
	 * complate shows "1/N".
	 */
	private int num;
	private News photoNews;
	private CustomCommentView commentView;
	private Context context;
	private AppContext appContext;
	private News typeNews = new News();
	private CustomTitleBar titlebar;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.photo_detail_layout);
		context = this;
		appContext = (AppContext) getApplication();
		// Replaces the empty default. setActionBar and initView read its id, so the extra must be
		// present.
		typeNews = (News) getIntent().getSerializableExtra("image");
		setActionBar();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		commentView.setData(typeNews);
	}

	@SuppressWarnings("deprecation")
	public void setActionBar() {
		titlebar = (CustomTitleBar) findViewById(R.id.photo_title);
		titlebar.setTitleText("图说");
		titlebar.setComment(typeNews);
		titlebar.setTitleBarColor(getResources()
				.getColor(R.color.transparent));
		titlebar.setFocusable(true);
		titlebar.setFocusableInTouchMode(true);
		// The title bar takes focus at start; onBackPressed hands focus back to it in the same
		// way.
		titlebar.requestFocus();
	}

	private void initView() {
		bitmap = new BitmapsUtils(this);
		bitmap.setSizeByScree();
		num_text = (TextView) findViewById(R.id.photo_num_tv);
		pager = (HackyViewPager) findViewById(R.id.photo_pager);
		titleTv = (TextView) findViewById(R.id.photo_title_tv);
		contentTv = (TextView) findViewById(R.id.photo_content_tv);
		commentView = (CustomCommentView) findViewById(R.id.photo_comment_view);
		madapter = new ImagePageAdapter(context, imageList);
		commentView.setShareConfig(URLS.PHOTO_WEB + "?id="+typeNews.getId()+"&mode=0");
		pager.setAdapter(madapter);
		pager.setCurrentItem(num);
		pager.setOnPageChangeListener(pageChange);
		// Uses the same key that loadTypeDate saves under; for example, id 42 gives "photo_42_0".
		firstReadCache("photo_" + typeNews.getId()+"_0");
	}

	private void loadTypeDate() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			String url=URLS.PHOTO_DETAIL+"?id="+typeNews.getId();
			HTTPUtils.getInstance(context).getHttp().send(HttpRequest.HttpMethod.GET,url
					, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								// photoNews is replaced before parsing, so the cached set is
								// dropped from it even when the response is rejected.
								photoNews=new News();
								JSONObject jo=new JSONObject(responseInfo.result);
								// Only status 0 replaces the pictures and the cache; any other shows its msg.
								if(jo.getInt("status")==0){
									JSONObject data=jo.getJSONObject("content");
									// The list is cleared only after the status passes, so a
									// rejected response keeps the cached pictures. A set without
									// galleryList ends with an empty list, and that empty set is
									// still cached.
									imageList.clear();
									photoNews.setListImg(data.getString("logoImg"));
									photoNews.setTitle(data.getString("name"));
									photoNews.setSign(data.getString("sign"));
									photoNews.setId(data.getString("id"));
									photoNews.setGuideRead(data.getString("description"));
									if(data.has("galleryList")&&data.get("galleryList")!=null){
										JSONArray jr=data.getJSONArray("galleryList");
										for (int j=0;j<jr.length();j++){
											JSONObject gallery=jr.getJSONObject(j);
											News gall=new News();
											// Each path is appended to URLS.HOST, and cid and memo
											// become the picture's id and caption.
											gall.setListImg(URLS.HOST+gallery.getString("path"));
											gall.setId(gallery.getString("cid"));
											gall.setTitle(gallery.getString("memo"));
											imageList.add(gall);
										}
										photoNews.setPhotoList(imageList);
									}
									appContext.saveObject(photoNews, "photo_" + typeNews.getId() + "_0");
								}else{
									toastMessage(jo.getString("msg"));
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
		}else{
			complate();
			toastMessage("请检查网络后重试！");
		}
	}

	/**
	 * The cached value seeds photoNews and its pictures, which a successful fetch replaces.
	 */
	private void firstReadCache(String key) {
		// A null result, or a set without a photo list, leaves imageList empty until the fetch
		// answers.
		photoNews = (News) appContext.readObject(key);
		if (photoNews != null && photoNews.getPhotoList() != null) {
			imageList.addAll(photoNews.getPhotoList());
		}
		loadTypeDate();
	}

	ViewPager.OnPageChangeListener pageChange = new ViewPager.OnPageChangeListener() {

		@Override
		public void onPageSelected(int position) {
			// position is zero-based, so the third of five pictures shows "3/5". A null title
			// leaves the previous caption in place.
			num_text.setText(position + 1 + "/" + imageList.size());
			if (imageList.get(position).getTitle() != null) {
				contentTv.setText(imageList.get(position).getTitle());
			}
		}

		@Override
		public void onPageScrolled(int arg0, float arg1, int arg2) {

		}

		@Override
		public void onPageScrollStateChanged(int arg0) {

		}
	};

	private void complate() {
		madapter.notifyDataSetChanged();
		// With an empty list nothing is touched, so the texts keep their last values.
		if (imageList.size() > 0) {
			num_text.setText((num + 1) + "/" + imageList.size());
			if(photoNews!=null){
				if (photoNews.getTitle() != null) {
					titleTv.setText(photoNews.getTitle());
				}
				if (imageList.get(num).getTitle() != null) {
					contentTv.setText(imageList.get(num).getTitle());
				}
			}
		}
	}

	@Override
	public void onBackPressed() {
		// The first press takes focus away from the comment view and gives it to the title bar;
		// back finishes the activity only when the comment view does not hold focus.
		if (commentView.getFouces()) {
			commentView.clearFouces();
			titlebar.setFocusable(true);
			titlebar.setFocusableInTouchMode(true);
			titlebar.requestFocus();
		} else {
			finish();
		}
	}
}
