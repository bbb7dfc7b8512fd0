/*
 * Shows one questionnaire's title and HTML body, fetched from the server by id, and leads on to
 * the screen where it is answered. onCreate inflates the layout and calls initView, which binds
 * the views and reads the "id" extra. Only after that does it call initData, because the request
 * callbacks write into title, content and progress. The same id is posted to the details URL and
 * handed to CanJiaWenJuanActivity when submit is tapped. Every path through initData ends by
 * telling the loading view that it succeeded or failed.
 */
package com.seltatro.hechuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.NetworkUtils;
import com.seltatro.hechuan.view.CustomTitleBar;
import com.seltatro.hechuan.view.LoadingProgress;
import com.zm.R;

import org.json.JSONObject;

public class WenJuanDetailsActivity extends BaseActivity{
	private CustomTitleBar titleBar;
	private TextView title,content;
	private LoadingProgress progress;
	private String id;
	private Button submit;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.wenjuan_details_layout);
		initView();
	}
	private void initView() {
		titleBar=(CustomTitleBar) this.findViewById(R.id.toupiao_detail_titlebar);
		titleBar.setTitleText("问卷详情");
		title=(TextView) findViewById(R.id.title);
		content=(TextView) findViewById(R.id.content);
		progress=(LoadingProgress) findViewById(R.id.loading_progress);
		// This value is read once and used by both the request body and the submit intent.
		id=this.getIntent().getStringExtra("id");
		submit=(Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent mIntent=new Intent(WenJuanDetailsActivity.this,CanJiaWenJuanActivity.class);
				mIntent.putExtra("id", id);
				startActivity(mIntent);
			}
		});
		initData();
	}
	private void initData() {
		// Without a network no request is sent: the user gets a toast and the loading view shows
		// failure.
		if(NetworkUtils.isNetworkAvailable(WenJuanDetailsActivity.this)){
			String url=URLS.WenJuan_Details;
			RequestParams rp=new RequestParams();
			rp.addBodyParameter("id", id);
			HTTPUtils.getInstance(this).getHttp().send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>(){
				@Override
				public void onStart() {
					super.onStart();
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject object=new JSONObject(responseInfo.result);
						// The expected reply is
						// {"status":0,"content":{"title":...,"contents":...}}, and contents holds
						// HTML, hence Html.fromHtml. Any other status counts as an error, and its
						// "msg" text is shown.
						if(object.getInt("status")==0){
							JSONObject obj=object.getJSONObject("content");
							title.setText(obj.getString("title"));
							content.setText(Html.fromHtml(obj.getString("contents")));
							progress.loadingSuccess();
						}else{
							progress.loadingFailure();
							toastMessage(object.getString("msg"));
						}
					} catch (Exception e) {
						e.printStackTrace();
						toastMessage("数据错误！");
						progress.loadingFailure();
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					toastMessage("连接错误，请重试！");
					progress.loadingFailure();
				}
			});
		}else{
			toastMessage("请检查网络后重试！");
			progress.loadingFailure();
		}
	}
}
