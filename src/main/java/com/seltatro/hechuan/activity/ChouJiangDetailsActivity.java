/*
 * Shows the details of one lottery and lets a logged-in member either open the lottery page or
 * check their own draw result. The lottery id comes from the launching intent. initView wires the
 * buttons and then initData posts that id to fetch the title and HTML body. Both buttons send
 * members who are not logged in to LoginActivity instead. The result button posts the member uid
 * and lottery id and shows the outcome in a one-button dialog that cannot be cancelled.
 */
package com.seltatro.hechuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Html;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.ab.util.AbDialogUtil;
import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.NetworkUtils;
import com.seltatro.hechuan.view.CustomTitleBar;
import com.seltatro.hechuan.view.LoadingDialog;
import com.seltatro.hechuan.view.LoadingProgress;
import com.zm.R;

import org.json.JSONObject;

/**
 * 抽奖详情
 */
public class ChouJiangDetailsActivity extends BaseActivity {

	private String id;
	private ColumValue value;

	private CustomTitleBar titleBar;
	private LoadingProgress progress;

	private TextView title;
	private TextView content;

	private Button submit;
	private Button jilv;
	private LoadingDialog dialog;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.choujiang_details_layout);
		initView();
	}

	private void initView() {
		dialog = new LoadingDialog(context);
		value = new ColumValue(context);

		titleBar = (CustomTitleBar) findViewById(R.id.toupiao_detail_titlebar);
		titleBar.setTitleText("抽奖详情");

		title = (TextView) findViewById(R.id.title);
		content = (TextView) findViewById(R.id.content);
		progress = (LoadingProgress) findViewById(R.id.loading_progress);
		// Read before the buttons are wired and before initData runs, because the detail request
		// and both button actions use it.
		id = getIntent().getStringExtra("id");
		submit = (Button) findViewById(R.id.submit);
		jilv = (Button) findViewById(R.id.jilv);
		
		submit.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Login state is checked at click time, so a member who logs in and comes back can
				// use the button without the screen reloading.
				if(value.getIsLogin()){
					Intent intent = new Intent(ChouJiangDetailsActivity.this, ChouJiangActvity.class);
					intent.putExtra("id", id);
					startActivity(intent);
				}else{
					Intent intent = new Intent(ChouJiangDetailsActivity.this, LoginActivity.class);
					startActivity(intent);
				}
				
			}
		});
		
		jilv.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(value.getIsLogin()){
					ChouJiangJiLv();
				}else{
					Intent intent = new Intent(ChouJiangDetailsActivity.this, LoginActivity.class);
					startActivity(intent); 
				}
			}
		});

		// Called last so that every view the response updates has already been found.
		initData();
	}

	private void initData() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			String url = URLS.CHOUJIANG_Details;
			RequestParams rp = new RequestParams();
			rp.addBodyParameter("id", id);
			HTTPUtils.getInstance(this).getHttp()
					.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							super.onStart();

						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject object = new JSONObject(responseInfo.result);
								if (object.getInt("status") == 0) {
									JSONObject obj = object.getJSONObject("content");
									title.setText(obj.getString("title"));
									// The body arrives as HTML and is rendered through
									// Html.fromHtml instead of being shown as raw markup.
									content.setText(Html.fromHtml(obj.getString("contents")));
									progress.loadingSuccess();
								} else {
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
		} else {
			toastMessage("请检查网络后重试！");
			progress.loadingFailure();
		}
	}

	
	//抽奖记录
	private void ChouJiangJiLv(){
		if (NetworkUtils.isNetworkAvailable(this)) {
			String url = URLS.CHOUJIANG_JiLv;
			RequestParams rp = new RequestParams();
			rp.addBodyParameter("memberId", value.getUid());
			rp.addBodyParameter("lotteryId", id);
			HTTPUtils.getInstance(this).getHttp()
					.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							super.onStart();
							// The loading dialog covers the request from its start until the
							// success or failure callback dismisses it.
							dialog.show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject object = new JSONObject(responseInfo.result);
								if (object.getInt("status") == 0) {
									
									// On status 0 the msg field carries the prize level as a
									// number: 0 means no prize and 1 to 3 the prize tier. Any
									// other number leaves prizeText empty, so the dialog shows
									// blank text. A non-numeric msg throws and ends in the data
									// error toast.
									int prizeLevel = object.getInt("msg");
									String prizeText = "";
									switch (prizeLevel) {
									case 0:
										prizeText = "您未中奖，请再接再厉";
										break;
									case 1:
										prizeText = "恭喜你，获得一等奖";
										break;
									case 2:
										prizeText = "恭喜你，获得二等奖";
										break;
									case 3:
										prizeText = "恭喜你，获得三等奖";
										break;
									}
									
									View mView = LayoutInflater.from(context).inflate(
											R.layout.dialog_one_button, null);

									// The dialog cannot be cancelled by the back key or an outside
									// touch, so its button is the only way to close it.
									AbDialogUtil.showDialog(mView, R.animator.fragment_top_enter,
											R.animator.fragment_top_exit,
											R.animator.fragment_pop_top_enter,
											R.animator.fragment_pop_top_exit).setCancelable(false);

									Button leftBtn1 = (Button) mView.findViewById(R.id.right_btn);
									TextView tv = (TextView) mView.findViewById(R.id.choice_one_text);
									tv.setText(prizeText);
									leftBtn1.setText("确定");
									leftBtn1.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {

											// Closes the dialog shown above through the same
											// utility, using this activity as the context.
											AbDialogUtil.removeDialog(context);
										}
									});

								} else {
									
									// Any non-zero status is shown as the member not yet having
									// joined this lottery, whatever msg the server sent.
									View mView = LayoutInflater.from(context).inflate(
											R.layout.dialog_one_button, null);
									AbDialogUtil.showDialog(mView, R.animator.fragment_top_enter,
											R.animator.fragment_top_exit,
											R.animator.fragment_pop_top_enter,
											R.animator.fragment_pop_top_exit).setCancelable(false);

									final Button leftBtn1 = (Button) mView.findViewById(R.id.right_btn);
									TextView tv = (TextView) mView.findViewById(R.id.choice_one_text);
									tv.setText("您还未参与抽奖");
									leftBtn1.setText("确定");
									leftBtn1.setOnClickListener(new View.OnClickListener() {

										@Override
										public void onClick(View v) {
											AbDialogUtil.removeDialog(context);
										}
									});
								}
								
							} catch (Exception e) {
								e.printStackTrace();
								toastMessage("数据错误！");
							}
							// Placed after the try/catch so the loading dialog closes whether
							// parsing succeeded or threw.
							dialog.dismiss();
						}

						@Override
						public void onFailure(HttpException error, String msg) {
							toastMessage("连接错误，请重试！");
							dialog.dismiss();
						}
					});
		} else {
			toastMessage("请检查网络后重试！");
			progress.loadingFailure();
		}
	} 
}
