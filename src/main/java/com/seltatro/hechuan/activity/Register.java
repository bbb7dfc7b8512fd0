/*
 * Runs the first step of registration or password recovery: it takes an 11-character phone number,
 * asks the server to text a verification code to it, and then sends the phone and the typed code
 * on to RegisterNext. The "findpwd" intent extra picks the title, the code-request URL and whether
 * RegisterNext is told to reset a password. A successful request stores the phone in codePhone,
 * which the submit step compares against. It also starts a Handler countdown that shares reclen
 * and is cancelled in onDestroy.
 */
package com.seltatro.hechuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.Toast;

import com.lidroid.xutils.exception.HttpException;
import com.lidroid.xutils.http.RequestParams;
import com.lidroid.xutils.http.ResponseInfo;
import com.lidroid.xutils.http.callback.RequestCallBack;
import com.lidroid.xutils.http.client.HttpRequest;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.CommonUtils;
import com.seltatro.hechuan.utils.HTTPUtils;
import com.seltatro.hechuan.utils.StringUtils;
import com.seltatro.hechuan.view.CustomTitleBar;
import com.zm.R;

import org.json.JSONException;
import org.json.JSONObject;

public class Register extends BaseActivity implements View.OnClickListener {
	private Button codeBtn;
	private EditText phoneEt,codeEt;
	/** The phone the last code was sent to; the code itself is checked by the server. */
	private String codePhone = "";
	/**
	 * Seconds left before the code button works again; it starts at 60 and goes back to 60 when
	 * the countdown ends.
	 */
	private int reclen = 60;
	private String phone = "";
	private boolean findPwd = false;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.register);
		// Defaults to false when the extra is absent, which means normal registration.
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
		phoneEt = (EditText) findViewById(R.id.register_phone_et);
		codeEt = (EditText) findViewById(R.id.register_code_et);
		codeBtn = (Button) findViewById(R.id.register_getcode_btn);
	}

	@Override
	public void onClick(View v) {
		// Both buttons return early when isFastClick() reports true, so nothing is sent or checked
		// for that click.
		if (CommonUtils.isFastClick()) {
			return;
		}
		switch (v.getId()) {
		case R.id.register_getcode_btn:
			phone = phoneEt.getText().toString().trim();
			// Only the trimmed length is checked, not the digits; for example, "12345" is rejected
			// and any 11 characters pass.
			if (phone.length() != 11) {
				toastMessage("手机号码为11位数字!");
				return;
			}
			String url = URLS.GET_CODE;
			if (findPwd) {
				url = URLS.GET_CODE2;
			}
			RequestParams rp = new RequestParams();
			rp.addBodyParameter("phone", phone);
			// The request is asynchronous, so the button stays usable until onSuccess disables it.
			HTTPUtils.getInstance(this).getHttp().send(HttpRequest.HttpMethod.POST, url, rp, new RequestCallBack<String>() {
				@Override
				public void onStart() {
					super.onStart();
				}
				@Override
				public void onSuccess(ResponseInfo<String> responseInfo) {
					try {
						JSONObject jo = new JSONObject(responseInfo.result);
						if (jo.getInt("status") == 0) {
							// The code goes to the phone only; the server checks it with the next step.
							codePhone = phone;
							// Disabling the button before scheduling the runnable stops a second
							// request while the countdown runs; the first tick comes after 1
							// second.
							codeBtn.setClickable(false);
							codeBtn.setBackgroundResource(R.drawable.button_check_off);
							handler.postDelayed(runnable, 1000);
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
					toastMessage("请检查网络后重试！");
				}
			});
			
			break;
		case R.id.enter_btn:
			// The phone is read again so that a number edited after the code request no longer
			// matches codePhone.
			phone = phoneEt.getText().toString().trim();
			if ( phone.length() != 11 ) {
				Toast.makeText(getBaseContext(), "手机号码为11位数字!", Toast.LENGTH_SHORT).show();
				return;
			}
			String userCode = codeEt.getText().toString().trim();
			if (StringUtils.isEmpty(userCode)) {
				toastMessage("验证码不可为空！");
				return;
			}
			// codePhone is empty until a send succeeds, and an 11-character phone never equals it,
			// so the user must request a code first.
			if (phone.equals(codePhone)) {
				Intent mIntent = new Intent(context, RegisterNext.class);
				mIntent.putExtra("phone", phone);
				mIntent.putExtra("code", userCode);
				if (findPwd) {
					mIntent.putExtra("findpwd", true);
				}
				startActivity(mIntent);
				// Finishing removes this screen, so going back from RegisterNext does not return
				// here.
				finish();
			} else {
				toastMessage("验证码输入错误！");
			}
			break;
		default:
			break;
		}
	}

	Handler handler = new Handler();
	// Counts down once per second until the code button can be used again
	Runnable runnable = new Runnable() {

		@Override
		public void run() {
			// Trace: the first run shows "59秒后重新获取"; on the 60th run reclen reaches 0, the label
			// is reset at once and the button is enabled again.
			reclen--;
			codeBtn.setText(reclen + "秒后重新获取");
			if (reclen > 0) {
				handler.postDelayed(this, 1000);
			} else {
				reclen = 60;
				codeBtn.setText("获取验证码");
				codeBtn.setBackgroundResource(R.drawable.yellowbtn_selecter);
				codeBtn.setClickable(true);
			}
		}
	};

	@Override
	protected void onDestroy() {
		// Removing pending ticks stops the runnable from touching codeBtn after the activity is
		// gone.
		handler.removeCallbacks(runnable);
		super.onDestroy();
	}
}
