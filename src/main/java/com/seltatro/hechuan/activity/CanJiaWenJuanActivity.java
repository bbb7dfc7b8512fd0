/*
 * Runs a questionnaire screen. It posts the activity id from the launching intent to fetch the
 * questions, adds them to the list behind the adapter, and seeds one empty answer and one true
 * check flag per question. The submit button posts only when every entry in the static answer list
 * is non-empty and every adapter check flag is true. Answers are joined with commas and posted
 * with the activity id. On success the screen opens BaoCunXinXiActivity with the same id and
 * finishes; on rejection all answers are reset.
 */
package com.seltatro.hechuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hechuan.adapter.AnswerAdapter;
import com.seltatro.hechuan.bean.Question;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.NetworkUtils;
import com.seltatro.hechuan.utils.StringUtils;
import com.seltatro.hechuan.view.CustomTitleBar;
import com.seltatro.hechuan.view.LoadingDialog;
import com.seltatro.hechuan.view.LoadingProgress;
import com.seltatro.hechuan.view.MyListView;
import com.zm.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 说明：参加问卷
 */
public class CanJiaWenJuanActivity extends BaseActivity {

	private MyListView lv;
	/**
	 * Backs the adapter directly: loadQuestion appends questions here and then tells the adapter
	 * to redraw.
	 */
	private List<Question> mlist = new ArrayList<Question>();

	private AnswerAdapter adapter;
	private String id;

	// 每个问题所选的答案
	public static List<String> answer = new ArrayList<String>();

	private CustomTitleBar titleBar;
	private LoadingProgress progress;
	private Button submit;
	private LoadingDialog dialog;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.canjiawenjuan);

		initView();
		loadQuestion();
	}

	// =================================数据、视图===========================//

	private void initView() {

		// The answer list is static, so it outlives any one screen; clearing it here keeps a new
		// screen from starting with an earlier screen's answers.
		answer.clear();
		dialog = new LoadingDialog(context);
		titleBar = (CustomTitleBar) findViewById(R.id.toupiao_detail_titlebar);
		titleBar.setTitleText("参加问卷");
		progress = (LoadingProgress) findViewById(R.id.loading_progress);
		lv = (MyListView) findViewById(R.id.lv);
		// The activity id from the intent is sent with both the question request and the
		// submission.
		id = getIntent().getStringExtra("id");
		adapter = new AnswerAdapter(mlist, this);

		lv.setAdapter(adapter);

		submit = (Button) findViewById(R.id.submit);
		submit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// 先验证是否每道题都选择了答案
				boolean canSubmit = !answer.isEmpty();
				// An empty string marks an unanswered question. Before the questions load, answer
				// is empty and nothing can be submitted.
				for (int i = 0; i < answer.size(); i++) {
					if (answer.get(i).isEmpty()) {
						canSubmit = false;
					}
				}
				if (canSubmit) {
					// 再验证答案是否都是正确答案
					boolean canSubmit1 = true;
					// Each adapter flag starts true when the questions load; any false flag blocks
					// submission, the toast calls it a wrong answer, and the list is redrawn.
					for (int i = 0; i < adapter.mchecked.size(); i++) {
						if (!adapter.mchecked.get(i)) {
							canSubmit1 = false;
						}
					}
					if (canSubmit1) {
						// 再提交
						submitWenJuan();
					} else {
						toastMessage("您有回答错误的题目，请选择正确答案");
						adapter.notifyDataSetChanged();
					}

				} else {
					toastMessage("请回答所有问题");

				}
			}
		});

	}

	// 加载问题
	private void loadQuestion() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			String url = URLS.WenJuan_Question;
			RequestParams rp = new RequestParams();
			rp.addBodyParameter("activityId", id);
			HTTPUtils.getInstance(this).getHttp()
					.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("tag", responseInfo.result);
							// Cleared before parsing; after a successful load it holds one empty
							// slot per entry in mlist.
							answer.clear();
							try {
								JSONObject object = new JSONObject(responseInfo.result);
								// Status 0 means success, and any other status shows the server's
								// msg; a missing field or malformed JSON falls into the catch and
								// is reported as a data error.
								if (object.getInt("status") == 0) {
									// A fresh flag list gets one true per question, in the same
									// order as mlist, so the flag at index i matches question i.
									adapter.mchecked = new ArrayList<Boolean>();
									JSONArray array = object.getJSONArray("content");
									for (int i = 0; i < array.length(); i++) {
										JSONObject obj = array.getJSONObject(i);
										Question info = new Question();
										info.setId(obj.getString("id"));
										info.setContent(obj.getString("content"));
										info.setAnswer(obj.getInt("answer"));
										mlist.add(info);
										adapter.mchecked.add(true);
									}
									// 初始化答案list
									for (int i = 0; i < mlist.size(); i++) {
										answer.add("");
									}
									adapter.notifyDataSetChanged();
									progress.loadingSuccess();
								} else {
									toastMessage(object.getString("msg"));
									progress.loadingFailure();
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

	// 提交问卷
	private void submitWenJuan() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			String url = URLS.WenJuan_Submit;
			String answers = "";
			// Joins the answers with commas: for A, B and C, the first pass sees answers still
			// empty and adds A alone, later passes add ",B" and ",C", giving A,B,C.
			for (int i = 0; i < answer.size(); i++) {
				if (StringUtils.isEmpty(answers)) {
					answers += answer.get(i);
				} else {
					answers += "," + answer.get(i);
				}
			}

			RequestParams rp = new RequestParams();
			rp.addBodyParameter("answers", answers);
			rp.addBodyParameter("activityId", id);
			HTTPUtils.getInstance(this).getHttp()
					.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {
						@Override
						public void onStart() {
							super.onStart();
							// The loading dialog opens when the request starts and is dismissed on
							// every outcome below.
							dialog.show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("tag", responseInfo.result);
							try {
								JSONObject json = new JSONObject(responseInfo.result);
								if (json.getInt("status") == 0) {
									dialog.dismiss();
									Intent intent = new Intent(CanJiaWenJuanActivity.this,
											BaoCunXinXiActivity.class);
									intent.putExtra("id", id);
									startActivity(intent);
									// Finishing removes this screen, so going back from the next
									// screen does not return to the questionnaire.
									finish();
								} else {
									toastMessage("提交错误，请重新选择后提交");
									dialog.dismiss();
									// A rejected submission blanks every answer, so the click
									// check refuses another submit until each question is answered
									// again.
									for (int i = 0; i < answer.size(); i++) {
										answer.set(i, "");
									}
									adapter.notifyDataSetChanged();
								}

							} catch (Exception e) {
								e.printStackTrace();
								toastMessage("数据错误！");
								dialog.dismiss();
							}

						}

						@Override
						public void onFailure(HttpException error, String msg) {
							toastMessage("连接错误，请重试！");
							dialog.dismiss();
						}
					});
		} else {
			toastMessage("请检查网络后重试！");
			dialog.dismiss();
		}

	}

}
