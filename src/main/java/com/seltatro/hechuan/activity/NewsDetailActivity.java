/*
 * Shows one article in a WebView and lets its pictures open a gallery or a video player. onCreate
 * picks the article and its endpoint from the intent. initView loads the page with network images
 * held back. When loading ends, MyWebViewClient applies the stored font size, releases the images
 * and injects a script that wires each img element to the imagelistner bridge.
 * JsInterface.openImage acts only while the current page, recorded in currentPageUrl by
 * onPageStarted, is on the same host as the article URL.
 */
package com.seltatro.hechuan.activity;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.view.CustomCommentView;
import com.seltatro.hechuan.view.CustomHorizontalProgressBar;
import com.seltatro.hechuan.view.CustomTitleBar;
import com.zm.R;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class NewsDetailActivity extends BaseActivity {

	private WebView contentWebView = null;
	private String url = "";
	/**
	 * Written by onPageStarted on the UI thread and read by openImage on the JavaScript bridge
	 * thread, hence volatile; while it is still null, openImage ignores every call.
	 */
	private volatile String currentPageUrl = null;

	private CustomHorizontalProgressBar progressBar;
	private CustomCommentView commentView;

	private ColumValue colum;
	private News news;
	private boolean isSpecial;
	private boolean isLife;
	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.news_detail_layout);
		// The "spe" flag is tested before "isLife", so with both set the special endpoint wins;
		// each branch calls getId at once, so its Serializable extra must be present.
		isSpecial=getIntent().getBooleanExtra("spe",false);
		isLife=getIntent().getBooleanExtra("isLife",false);
		colum = new ColumValue(context);
		if(isSpecial){
			news= (News) getIntent().getSerializableExtra("special");
			url = URLS.SPECIAL_DETAIL + "?id=" + news.getId() + "&mode=0";
		}else if (isLife){
			news=(News)getIntent().getSerializableExtra("life");
			url=URLS.LIFE_NEWS_DETAIL+ "?id=" + news.getId() + "&mode=0";
		}else{
			news = (News) getIntent().getSerializableExtra("news");
			url = URLS.NEWS_DETAIL + "?id=" + news.getId() + "&mode=0";
		}
		initActionBar();
		initView();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, not only on creation, so the comment bar and share link always
		// follow the current news and url.
		commentView.setData(news);
		commentView.setShareConfig(url);
	}

	private void initActionBar() {
		CustomTitleBar titlebar = (CustomTitleBar) findViewById(R.id.news_detail_titlebar);
		titlebar.setTitleText("详情");
		titlebar.setComment(news);
	}

	@SuppressLint("SetJavaScriptEnabled")
	private void initView() {
		contentWebView = (WebView) findViewById(R.id.news_detail_webview);
		commentView = (CustomCommentView) findViewById(R.id.news_comment_bar);
		progressBar = (CustomHorizontalProgressBar) findViewById(R.id.horizon_progress_bar);

		contentWebView.getSettings().setJavaScriptEnabled(true);
		// Images stay blocked until onPageFinished lifts the block, so the page text can appear
		// before pictures download.
		contentWebView.getSettings().setBlockNetworkImage(true);
		contentWebView.getSettings().setSupportZoom(true);
		contentWebView.loadUrl(this.url);
		contentWebView.addJavascriptInterface(new JsInterface(this),
				"imagelistner");
		contentWebView.setWebViewClient(new MyWebViewClient());
		contentWebView.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				progressBar.setProgress(newProgress);
				// The bar is hidden at 100 and nothing shows it again, so later navigation inside
				// the view loads without it.
				if(newProgress==100){
					progressBar.setVisibility(View.GONE);
				}
			}
		});
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	@SuppressWarnings("deprecation")
	private class MyWebViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			return super.shouldOverrideUrlLoading(view, url);
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			// Calls the page's own resetFont with the stored size, then releases the blocked
			// images. The click script is injected last because it collects the img elements that
			// exist once the page has finished.
			contentWebView.loadUrl("javascript:resetFont("+ colum.getFontSize() + ")");
			contentWebView.getSettings().setBlockNetworkImage(false);
			addImageClickListner();
		}

		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			// Records the address before the page loads so openImage can check which host's page
			// is calling.
			currentPageUrl = url;
			view.getSettings().setJavaScriptEnabled(true);
			super.onPageStarted(view, url, favicon);
		}

		public void onReceivedError(WebView view, int errorCode,
				String description, String failingUrl) {
			super.onReceivedError(view, errorCode, description, failingUrl);
		}
	}

	/**
	 * Host names are compared ignoring case. A null page URL, a missing host on the article URL or
	 * a different host gives false.
	 */
	private boolean isContentHostPage(String pageUrl) {
		if (pageUrl == null) {
			return false;
		}
		String baseHost = Uri.parse(url).getHost();
		String pageHost = Uri.parse(pageUrl).getHost();
		return baseHost != null && baseHost.equalsIgnoreCase(pageHost);
	}

	@SuppressLint({ "SetJavaScriptEnabled", "JavascriptInterface" })
	public void addImageClickListner() {
		// Each click sends every img src followed by ' ', then the clicked src, ' ', and the
		// videoUrl link or ''. With images a and b, clicking b gives "a b b ", which openImage
		// turns into [a, b, b]. A resolved address holds no space, so none is cut.
		contentWebView.loadUrl("javascript:(function(){"
				+ "var objs = document.getElementsByTagName(\"img\"); "
				+ "var str=''; "
				+ "var url='';"
                + "if(null!=document.getElementById('videoUrl')){"
                +"url=document.getElementById('videoUrl').href;}"
				+ "for(var i=0;i<objs.length;i++)  {str=str+objs[i].src+ ' '}"
				+ "for(var j=0;j<objs.length;j++)  {"
				+ "objs[j].onclick=function(){"
				+ "window.imagelistner.openImage(str+this.src+' '+url);}" + "}" + "})()");

	}

	/**
	 * Exposed to page scripts as window.imagelistner; only openImage carries the annotation, so it
	 * is the one method scripts can reach on API 17 and later.
	 */
	public class JsInterface {
		private Context context;

		public JsInterface(Context context) {
			this.context = context;
		}

		@JavascriptInterface
		public void openImage(String img) {
			// Calls that arrive before any page has started, or from a page on another host, are
			// dropped.
			if (img == null || !isContentHostPage(currentPageUrl)) {
				return;
			}
            // A videoUrl link, the text after the last space, takes the video branch and is played.
            int last=img.lastIndexOf(' ');
            String videoUrl=img.substring(last+1);
            if(!videoUrl.contains("video")){
				// Math.max keeps substring valid when there is no space: last is -1, the whole
				// string is tested as the link, and the list becomes one empty entry. Each address
				// becomes a News that holds only listImg.
				List<String> imgList=Arrays.asList(img.substring(0,Math.max(last,0)).split(" "));
				List<News> imageList=new ArrayList<>();
				for (String image :imgList){
					News imgNews=new News();
					imgNews.setListImg(image);
					imageList.add(imgNews);
				}
				Intent intent=new Intent(context,ImageDisplayActivity.class);
				intent.putExtra("image", (Serializable) imageList);
				startActivity(intent);
			}else {
				Intent mIntent = new Intent(context, PlayVideo.class);
				mIntent.putExtra("video", videoUrl);
				startActivity(mIntent);
			}
		}
	}
}
