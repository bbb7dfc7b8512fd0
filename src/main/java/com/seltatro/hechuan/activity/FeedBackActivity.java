/*
 * Lets the user send written feedback. The submit button reads the text box and, when it is not
 * empty, posts the text with the user's id to URLS.FANKUI. While the request runs the button is
 * disabled and relabelled. A response with status 0 shows the server's msg and closes the screen,
 * and any other outcome re-enables the button with a retry label.
 */
package com.seltatro.hechuan.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.StringUtils;
import com.seltatro.hechuan.view.CustomTitleBar;
import com.zm.R;

import org.json.JSONObject;

/**
 * 意见反馈
 */
public class FeedBackActivity extends BaseActivity implements View.OnClickListener {
	private ColumValue colum;
	private EditText comment_edit;
	private Button submit_btn;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.writecomment);
		colum = new ColumValue(context);
		setActionBar();
		initControls();
	}

	/**
	 * 设置ActionBar
	 */
	private void setActionBar() {
		CustomTitleBar act = (CustomTitleBar) findViewById(R.id.write_title);
		act.setTitleText("意见反馈");
	}

	/**
	 * 初始化控件并设置监听事件
	 */
	private void initControls() {
		comment_edit = (EditText) findViewById(R.id.comment_edit);
		submit_btn = (Button) findViewById(R.id.submit_btn);
		submit_btn.setOnClickListener(this);
		comment_edit.setHint("您的意见对我们十分重要！");
	}

	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.submit_btn:
			String content = comment_edit.getText().toString();
			// Empty input, as judged by StringUtils.isEmpty, is stopped here with a toast and no
			// request is sent.
			if (StringUtils.isEmpty(content)) {
				Toast.makeText(this, "请输入内容后提交!", Toast.LENGTH_SHORT).show();
			} else {
				commitInfo(content);
			}
			break;
		}
	}

	/**
	 * 提交留言
	 * 
	 * @param content
	 */
	private void commitInfo(String content) {
		RequestParams rp = new RequestParams();
		// The id comes from ColumValue.getUid, tying each piece of feedback to the stored user.
		rp.addBodyParameter("id", colum.getUid());
		rp.addBodyParameter("adviceContent", content);
		String url = URLS.FANKUI;
		HTTPUtils.getInstance(getBaseContext()).getHttp()
				.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {
					@Override
					public void onStart() {
						super.onStart();
						// Disabling the button as the request starts keeps a second submission
						// from being sent while one is pending.
						submit_btn.setEnabled(false);
						submit_btn.setText("提交中..");
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						try {
							JSONObject jo = new JSONObject(responseInfo.result);
							int state = jo.getInt("status");
							// Only status 0 counts as success; any other status, an unparsable
							// body or a missing field all end with the retry label.
							if (state == 0) {
								Toast.makeText(getBaseContext(),
										jo.getString("msg"),
										Toast.LENGTH_SHORT).show();
								finish();
								submit_btn.setText("提交成功!");
							} else {
								 submit_btn.setText("提交失败,请重新提交");
							}
						} catch (Exception e) {
							submit_btn.setText("提交失败,请重新提交");
						} finally {
							// The finally block re-enables the button on the success, failure and
							// exception paths alike.
							submit_btn.setEnabled(true);
						}
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						 submit_btn.setText("提交失败,请重新提交");
						submit_btn.setEnabled(true);
					}
				});
	}

}
