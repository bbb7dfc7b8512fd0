/*
 * Changes the logged-in user's password: the form checks that all three fields are filled, that
 * the new password has at least six characters and matches its repeat, and that the old one equals
 * the password stored in ColumValue, before posting the user id, old and new password to the
 * server. While the request runs the button is disabled; on success the stored login flag is
 * cleared and the screen closes, otherwise the button shows a failure message and is enabled
 * again.
 */
package com.seltatro.hechuan.activity;

import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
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
 * 设置密码
 */

public class UpdatePwd extends BaseActivity implements View.OnClickListener{

	private EditText oldpwd_edit;
	private EditText newpwd1_edit,newpwd2_edit;//新密码
	private Button update_btn;
	private ColumValue colum;
	private InputMethodManager imm;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.updatepwd);
		colum = new ColumValue(context);
		imm = (InputMethodManager) getSystemService(INPUT_METHOD_SERVICE);
		setActionBar();
		initControls();
	}
	
	private void setActionBar(){
		CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.update_title);
		titleBar.setTitleText("更改密码");
	}
	
	private void initControls(){
		update_btn = (Button) findViewById(R.id.enter_btn);
		oldpwd_edit = (EditText) findViewById(R.id.oldpwd);
		newpwd1_edit = (EditText) findViewById(R.id.newpwd1);
		newpwd2_edit = (EditText) findViewById(R.id.newpwd2);
		update_btn.setOnClickListener(this);
	}
	
	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.enter_btn:
			String password1 = newpwd1_edit.getText().toString();
			String password2 = newpwd2_edit.getText().toString();
			String oldpwd = oldpwd_edit.getText().toString();
			
			// Checks run in this order, and each one stops at the first problem with its own
			// toast.
			if(StringUtils.isEmpty(password1) || StringUtils.isEmpty(password2) || StringUtils.isEmpty(oldpwd)){
				Toast.makeText(getBaseContext(), "请完善信息后提交!", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Only the first field is length-checked; the equality test after it makes the second
			// one the same length. Six characters pass, five are refused.
			if(password1.length() < 6){
				Toast.makeText(getBaseContext(), "密码不能少于6位数!", Toast.LENGTH_SHORT).show();
				return;
			}
			if (!password1.equals(password2)) {
				Toast.makeText(getBaseContext(), "两次输入的密码不一致!", Toast.LENGTH_SHORT).show();
				return;
			}
			
			// Compared with the password held locally, before any request is sent.
			if(!oldpwd.equals(colum.getPassword())){
				Toast.makeText(getBaseContext(), "原密码错误!", Toast.LENGTH_SHORT).show();
				return;
			}
			
			RequestParams rp = new RequestParams();
			rp.addBodyParameter("id", colum.getUid());
			rp.addBodyParameter("password", oldpwd);
			rp.addBodyParameter("newpwd", password1);
			HTTPUtils.getInstance(this).getHttp().send(
					HttpRequest.HttpMethod.POST, URLS.FINDPWD02, rp,
					new RequestCallBack<String>() {
						@Override
						public void onStart() {
							super.onStart();
							// Hides the keyboard and disables the button so the form cannot be
							// sent twice while the request is pending.
							imm.hideSoftInputFromWindow(newpwd1_edit.getWindowToken(), 0);// 强制隐藏虚拟键盘
							update_btn.setText("提交中...");
							update_btn.setEnabled(false);						
						}
						
						@Override
						public void onSuccess(ResponseInfo<String> responseInfo) {
							try {
								JSONObject jsonObject = new JSONObject(responseInfo.result);
								int status = jsonObject.getInt("status");
								if (status == 0) {
									// Clears the login flag so the user has to log in again with
									// the new password.
									colum.setIsLogin(false);
									update_btn.setText("修改密码成功,请重新登录！");
									finish();
									Toast.makeText(getBaseContext(), "修改密码成功!", Toast.LENGTH_SHORT).show();
								} else {
									update_btn.setText("修改密码失败,请重新提交!");
								}
							} catch (Exception e) {
								e.printStackTrace();
								update_btn.setText("修改密码失败,请重新提交!");
							}finally{
								// Runs for every parsed or unparsed response, so the button is
								// enabled again after any reply.
								update_btn.setEnabled(true);
							}
						}

						@Override
						public void onFailure(HttpException error,
								String msg) {
							Log.i("tag", "msg---->"+msg);
							update_btn.setText("修改密码失败,请重新提交!");
							update_btn.setEnabled(true);						
						}
					});
			break;
		default:
			break;
		}
	}
}
