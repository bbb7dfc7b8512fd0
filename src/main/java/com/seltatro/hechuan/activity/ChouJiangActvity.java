/*
 * Shows a lottery page in a WebView, building its URL from the logged-in member's uid and the
 * lottery id passed in the intent. JavaScript and file access are enabled, links open inside the
 * same view, and the loading indicator clears once the page reports full progress.
 */
package com.seltatro.hechuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.view.CustomTitleBar;
import com.seltatro.hechuan.view.LoadingProgress;
import com.zm.R;

/**
 * 抽奖
 */
public class ChouJiangActvity extends BaseActivity {

	private Intent intent;
	private LoadingProgress progress;
	private WebView webview;
	private String id;

	private CustomTitleBar title;
	private ColumValue value;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choujiang_layout);
		
		value = new ColumValue(context);

		intent = getIntent();
		id = intent.getStringExtra("id");
		title = (CustomTitleBar) findViewById(R.id.choujiang_title);
		title.setTitleText("抽奖");

		progress = (LoadingProgress) findViewById(R.id.loading_progress);

		webview = (WebView) findViewById(R.id.choujiang_webview);

		WebSettings webSettings = webview.getSettings();
		// 设置WebView属性，能够执行Javascript脚本
		webSettings.setJavaScriptEnabled(true);
		// 设置是否可以访问本地文件
		webSettings.setAllowFileAccess(true);

		// For example, uid 7 and id 12 give the base URL followed by ?memberId=7&lotteryId=12.
		String url = URLS.CHOUJIANG_Activity + "?memberId=" + value.getUid()+"&lotteryId="+id;
		webview.loadUrl(url);
		Log.i("tag", url);
		webview.setWebViewClient(new webViewClient());
		webview.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onProgressChanged(WebView view, int newProgress) {
				super.onProgressChanged(view, newProgress);

				// Progress runs from 0 to 100, and only the final value marks loading as finished.
				if (newProgress == 100)
					progress.loadingSuccess();
			}
		});

	}

	// ==================================自定义控件===========================//
	private class webViewClient extends WebViewClient {
		@Override
		public boolean shouldOverrideUrlLoading(WebView view, String url) {
			// Loading the link here and returning true keeps navigation inside this WebView
			// instead of handing it to another app.
			view.loadUrl(url);
			return true;
		}
	}

}
