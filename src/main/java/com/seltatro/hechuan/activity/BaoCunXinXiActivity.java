/*
 * Collects a participant's area, school, class and name, and posts them as a sign-up for the
 * activity whose id came in the launching intent. The three spinners form a cascade: loadArea runs
 * on create, and the item-selected listeners set in initView chain each choice to the next
 * request. An area selection calls loadSchool, and a school selection calls loadClass. Each loader
 * clears its shared list, refills it from the content array of a status-0 response and binds a
 * fresh SchoolAdapter over it. Submitting needs a logged-in user and a class chosen from
 * classList.
 */
package com.seltatro.hechuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Spinner;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hechuan.adapter.SchoolAdapter;
import com.seltatro.hechuan.bean.School;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.NetworkUtils;
import com.seltatro.hechuan.view.CustomTitleBar;
import com.seltatro.hechuan.view.LoadingDialog;
import com.seltatro.hechuan.view.LoadingProgress;
import com.zm.R;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class BaoCunXinXiActivity extends BaseActivity {

	private Spinner school, area, classed;
	private EditText name;
	private Button submmit;
	private LoadingDialog dialog;
	private ColumValue value;
	private CustomTitleBar titleBar;
	private LoadingProgress progress;

	/**
	 * These are the backing lists for the three spinners. The callbacks refill them in place, and
	 * the selection listeners and submitXinxi index into them by spinner position, so each list
	 * must stay in step with its spinner's adapter.
	 */
	private List<School> schoolList = new ArrayList<School>();
	private List<School> classList = new ArrayList<School>();
	private List<School> areaList = new ArrayList<School>();

	private SchoolAdapter schoolAdapter, classAdapter, areaAdapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.baocunxinxi_layout);
		initView();
		loadArea();
	}

	private void initView() {
		value = new ColumValue(context);
		dialog = new LoadingDialog(context);
		titleBar = (CustomTitleBar) findViewById(R.id.baocun_titlebar);
		titleBar.setTitleText("填写信息");
		school = (Spinner) findViewById(R.id.school);
		area = (Spinner) findViewById(R.id.area);
		classed = (Spinner) findViewById(R.id.classd);
		name = (EditText) findViewById(R.id.name);
		progress = (LoadingProgress) findViewById(R.id.loading_progress);
		schoolAdapter = new SchoolAdapter(schoolList, context);
		school.setAdapter(schoolAdapter);

		areaAdapter = new SchoolAdapter(areaList, context);
		area.setAdapter(areaAdapter);

		classAdapter = new SchoolAdapter(classList, context);
		classed.setAdapter(classAdapter);
		// position comes from the area adapter, which is built over areaList, so it indexes the
		// same entry the user picked.
		area.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				loadSchool(areaList.get(position).getId());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		school.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) {
				loadClass(schoolList.get(position).getId());
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
			}
		});
		submmit = (Button) findViewById(R.id.submit);

		submmit.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				// Without a login there is no member id to send, so the user is sent to
				// LoginActivity and nothing is posted.
				if (value.getIsLogin()) {
					submitXinxi();
				} else {
					Intent intent = new Intent(context, LoginActivity.class);
					startActivity(intent);
				}
			}
		});
	}

	/**
	 * Requests the area list with an empty POST body. This is the only loader that reports success
	 * to the progress view, so the page's loading state ends when the areas arrive. It shows
	 * failure instead on a bad status, a parse error, a connection error or no network.
	 */
	private void loadArea() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			String url = URLS.AREA;
			RequestParams rp = new RequestParams();
			HTTPUtils.getInstance(this).getHttp()
					.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("tag", responseInfo.result);
							// Cleared before parsing so areas from an earlier reply never mix with
							// the new ones.
							areaList.clear();
							try {
								JSONObject object = new JSONObject(
										responseInfo.result);
								if (object.getInt("status") == 0) {
									JSONArray array = object
											.getJSONArray("content");
									for (int i = 0; i < array.length(); i++) {
										JSONObject obj = array.getJSONObject(i);
										School info = new School();
										info.setId(obj.getString("id"));
										info.setName(obj.getString("name"));
										areaList.add(info);
									}
									areaAdapter = new SchoolAdapter(areaList,
											context);
									area.setAdapter(areaAdapter);
									// Selecting the first area with the listener already attached
									// lets loadSchool run for it without a user tap.
									area.setSelection(0, true);
									progress.loadingSuccess();
								} else {
									progress.loadingFailure();
									toastMessage(object
											.getString("msg"));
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

	/**
	 * Posts the chosen area id as areaId and replaces the school list with the reply.
	 */
	private void loadSchool(String id) {
		if (NetworkUtils.isNetworkAvailable(this)) {
			String url = URLS.SCHOOL;
			RequestParams rp = new RequestParams();
			rp.addBodyParameter("areaId", id);
			HTTPUtils.getInstance(this).getHttp()
					.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							Log.i("tag", responseInfo.result);
							// Clearing and notifying first means that if the reply is rejected or
							// cannot be parsed, the school spinner ends up empty. It does not keep
							// listing the schools of the previously chosen area.
							schoolList.clear();
							schoolAdapter.notifyDataSetChanged();
							try {
								JSONObject object = new JSONObject(
										responseInfo.result);
								if (object.getInt("status") == 0) {
									JSONArray array = object
											.getJSONArray("content");
									for (int i = 0; i < array.length(); i++) {
										JSONObject obj = array.getJSONObject(i);
										School info = new School();
										info.setId(obj.getString("id"));
										info.setName(obj.getString("name"));
										schoolList.add(info);
									}
									schoolAdapter = new SchoolAdapter(
											schoolList, context);
									school.setAdapter(schoolAdapter);
									school.setSelection(0, true);
								} else {
									toastMessage(object
											.getString("msg"));
								}
							} catch (Exception e) {
								e.printStackTrace();
								toastMessage("数据错误！");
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

	/**
	 * Posts the chosen school id as schoolId. Unlike the area and school loaders, it shows the
	 * blocking dialog from onStart and dismisses it on every outcome: success, rejected status,
	 * parse error or connection failure.
	 */
	private void loadClass(String id) {
		if (NetworkUtils.isNetworkAvailable(this)) {
			String url = URLS.CLASSES;
			RequestParams rp = new RequestParams();
			rp.addBodyParameter("schoolId", id);
			HTTPUtils.getInstance(this).getHttp()
					.send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {

						@Override
						public void onStart() {
							super.onStart();
							dialog.show();
						}

						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								Log.i("tag", responseInfo.result);
								// An empty classList after a failed reply is what makes
								// submitXinxi refuse to send and show the choose-class message.
								classList.clear();
								classAdapter.notifyDataSetChanged();
								JSONObject object = new JSONObject(
										responseInfo.result);
								if (object.getInt("status") == 0) {

									JSONArray array = object
											.getJSONArray("content");
									for (int i = 0; i < array.length(); i++) {
										JSONObject obj = array.getJSONObject(i);
										School info = new School();
										info.setId(obj.getString("id"));
										info.setName(obj.getString("name"));
										classList.add(info);
									}
									classAdapter = new SchoolAdapter(classList,
											context);
									classed.setAdapter(classAdapter);
									classed.setSelection(0, true);
								} else {
									toastMessage(object
											.getString("msg"));
								}
							} catch (Exception e) {
								e.printStackTrace();
								toastMessage("数据错误！");
							}
							// Placed after the try so the dialog closes whether parsing succeeded
							// or threw.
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

	/**
	 * Validates the form before any request: an empty name stops first, then the class position is
	 * checked against classList. getSelectedItemPosition returns -1 when nothing is selected. For
	 * example, if a failed class load has emptied classList, its size is 0, so any position fails
	 * the range check and the user is asked to pick a class.
	 */
	private void submitXinxi() {
		if (NetworkUtils.isNetworkAvailable(this)) {
			String url = URLS.SAVE_REC;
			RequestParams rp = new RequestParams();
			if(name.getText().toString().isEmpty()){
				toastMessage("请填写你的姓名");
			}else if(classed.getSelectedItemPosition() < 0 || classed.getSelectedItemPosition() >= classList.size()){
				toastMessage("请选择班级");
			}else{
				// The activity id is whatever the launching intent put under "id". memberId below
				// comes from the stored login that onClick checked.
				rp.addBodyParameter("activityId", getIntent().getStringExtra("id"));
				// The selected class, which the check above makes sure of.
				rp.addBodyParameter("classId", classList.get(classed.getSelectedItemPosition()).getId());
				rp.addBodyParameter("name", name.getText().toString());
				rp.addBodyParameter("memberId", value.getUid());
				HTTPUtils.getInstance(this).getHttp().send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {

					@Override
					public void onStart() {
						super.onStart();
						dialog.show();
					}

					@Override
					public void onSuccess(ResponseInfo<String> responseInfo) {
						Log.i("tag", responseInfo.result);
						try {
							JSONObject object = new JSONObject(responseInfo.result);
							// Only status 0 closes the screen. Any other status shows the server's
							// msg and leaves the form open for another try.
							if (object.getInt("status") == 0) {
								toastMessage("参加成功");
								finish();
							} else {
								toastMessage(object.getString("msg"));
							}
						} catch (Exception e) {
							e.printStackTrace();
							toastMessage("数据错误！");
						}
						// Also reached when the reply cannot be parsed, so the dialog never stays
						// up after a response.
						dialog.dismiss();
					}

					@Override
					public void onFailure(HttpException error, String msg) {
						toastMessage("连接错误，请重试！");
						dialog.dismiss();
					}
				});
			}
			
		} else {
			toastMessage("请检查网络后重试！");
			progress.loadingFailure();
		}
	}
}
