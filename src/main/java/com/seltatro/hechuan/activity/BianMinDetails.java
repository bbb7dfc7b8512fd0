/*
 * Shows a web page for the item passed in the launching intent's "info" extra. That extra must be
 * present, because its name fills the title bar and its url is loaded at once. JavaScript and file
 * access are enabled on the WebView. The chrome client marks the loading view successful once
 * progress reaches 100, and the inner client keeps link navigation inside the same view.
 */
package com.seltatro.hechuan.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.Window;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltatro.hechuan.bean.BianMinType;
import com.seltatro.hechuan.view.CustomTitleBar;
import com.seltatro.hechuan.view.LoadingProgress;
import com.zm.R;

public class BianMinDetails extends Activity {
	private BianMinType info;
	private Intent intent;
	private WebView webview;
	private CustomTitleBar titleBar;
	private LoadingProgress progress;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.web_layout);
		intent = getIntent();
		info = (BianMinType) intent.getSerializableExtra("info");
		titleBar = (CustomTitleBar) findViewById(R.id.bianmin_detail_titlebar);
		titleBar.setTitleText(info.getName());
		webview = (WebView) findViewById(R.id.bianmin_detail_webview);
		progress = (LoadingProgress) findViewById(R.id.loading_pregress);
		WebSettings webSettings = webview.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webSettings.setAllowFileAccess(true);
		webview.loadUrl(info.getUrl());
		webview.setWebViewClient(new webViewClient());
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);
				// Only the final value of 100 counts; intermediate progress leaves the loading
				// view as it is.
				if (newProgress == 100) {
					progress.loadingSuccess();
				}
			};
		});

	}

	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) { // 重写此方法表明点击网页里面的链接还是在当前的webview里跳转，不跳到浏览器那边
			// Loading here and returning true marks the navigation as handled, so the WebView does
			// not process it a second time.
			view.loadUrl(url);
			return true;
		}
	}
}
