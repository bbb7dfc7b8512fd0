/*
 * Runs the second step: the user sets a password, and a nickname when registering, and these are
 * posted together with the phone and code passed in by Register. With the "findpwd" extra set, the
 * screen hides the name field, relabels the password field and button, and posts to RESET_PASSWORD
 * without a userName; otherwise it posts to REGISTER. The code is never checked here; the server's
 * status decides the outcome. On status 0 the activity finishes, and after a reset it also clears
 * the stored login flag through ColumValue. A checkbox switches the password field between masked
 * and plain text.
 */
package com.seltatro.hechuan.activity;

import android.os.Bundle;
import android.text.method.HideReturnsTransformationMethod;
import android.text.method.PasswordTransformationMethod;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.umeng.socialize.utils.Log;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.StringUtils;
import com.seltatro.hechuan.view.CustomTitleBar;
import com.zm.R;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterNext extends BaseActivity implements View.OnClickListener, CompoundButton.OnCheckedChangeListener{
	private EditText nameEt, passwordEt;
	private CheckBox visiableBtn;
	/**
	 * Filled from intent extras in initControls; getStringExtra gives null when an extra is
	 * missing.
	 */
	private String code = "";
	private String phone = "";
	private ColumValue colum;
	private boolean findPwd;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register_next);
		colum = new ColumValue(context);
		// Read before setActionBar and initControls, because both branch on it.
		findPwd = getIntent().getBooleanExtra("findpwd", false);
		setActionBar();
		initControls();
	}
	private void setActionBar() {
		CustomTitleBar titlebar = (CustomTitleBar) findViewById(R.id.rigister_title);
		if (findPwd) {
			titlebar.setTitleText("找回密码");
		} else {
			titlebar.setTitleText("注册");
		}
		
	}
	private void initControls() {
		code = getIntent().getStringExtra("code");
		phone = getIntent().getStringExtra("phone");
		nameEt = (EditText) findViewById(R.id.register_name_et);
		// In reset mode there is no nickname, and onClick skips the name check to match.
		if (findPwd) {
			nameEt.setVisibility(View.GONE);
			findViewById(R.id.register_name_tv).setVisibility(View.GONE   );
			((TextView)findViewById(R.id.register_password_tv)).setText("新密码：");
			((Button)findViewById(R.id.enter_btn)).setText("提交");
		}
		passwordEt = (EditText) findViewById(R.id.register_password_et);
		visiableBtn = (CheckBox) findViewById(R.id.register_visiable_box);
		visiableBtn.setOnCheckedChangeListener(this);
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// HideReturnsTransformationMethod shows the characters as typed;
		// PasswordTransformationMethod masks them.
		if (isChecked) {
			// 显示密码
			passwordEt.setTransformationMethod(HideReturnsTransformationMethod.getInstance());	
		}else {
			passwordEt.setTransformationMethod(PasswordTransformationMethod.getInstance());
		}
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.enter_btn:
			String name = nameEt.getText().toString().trim();
			String password = passwordEt.getText().toString().trim();
			// A nickname is required only when registering.
			if (!findPwd && StringUtils.isEmpty(name)) {
				toastMessage("昵称不可为空！");
				return;
			}
			// Here only a minimum of 6 trimmed characters is enforced; for example, "abc12" is
			// rejected and "abc123" passes.
			if (StringUtils.isEmpty(password) || password.length() <6) {
				toastMessage("密码为6-16位数字或字母！");
				return;
			}
			String url = URLS.REGISTER;
			RequestParams rp = new RequestParams();
			// Phone and code are always sent; userName is added only for registration, and
			// password comes last in both modes.
			rp.addBodyParameter("phone", phone);
			rp.addBodyParameter("code", code);
			if (findPwd) {
				url = URLS.RESET_PASSWORD;
			} else {
				rp.addBodyParameter("userName", name);
			}
			rp.addBodyParameter("password", password); 
			HTTPUtils.getInstance(this).getHttp().send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						Log.i("tag", "result----->"+responseInfo.result);
						JSONObject jo = new JSONObject(responseInfo.result);
						if (jo.getInt("status") == 0) {
							if (findPwd) {
								toastMessage("密码重置成功，请重新登录！");
								// Marking the user as logged out makes the next login use the new
								// password.
								colum.setIsLogin(false);
							} else {
								toastMessage("注册成功，请登录！");
							}
							// Finishes only on success; a server error message leaves the form
							// open so the user can retry.
							finish();
						}else {
							toastMessage(jo.getString("msg"));
						}
					} catch (JSONException e) {
						e.printStackTrace();
						toastMessage("网络错误");
					}
				}
				@Override
				public void onFailure(HttpException error, String msg) {
					// A network failure also keeps the screen and its input as they are.
					toastMessage("请检查网络后重试！");
				}
			});
			
			break;
		default:
			break;
		}
	}
	
}
