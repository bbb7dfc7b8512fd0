/*
 * Signs a user in with a phone number and password and keeps the returned profile in a ColumValue
 * that every handler here reads or writes. The login button checks both fields, posts them to the
 * login URL and, on status 0, copies the first record of the content array into colum before
 * closing the screen. The button stays disabled while the request runs. onResume fills the phone
 * back in, and the password too when the remember box is on, each time the screen comes forward.
 * Two more buttons open the registration screen, one of them flagged for password recovery.
 */
package com.seltatro.hechuan.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.seltatro.hechuan.view.CustomDelEditText;
import com.seltatro.hechuan.view.CustomProgressAlertDialog;
import com.seltatro.hechuan.view.CustomTitleBar;
import com.zm.R;

import org.json.JSONObject;

public class LoginActivity extends BaseActivity implements View.OnClickListener {
    private CustomDelEditText login_user_edit, login_key_edit;
    private Button login_btn, register_btn, findpwd_btn;
    /**
     * Holds login state: the remember flag, the stored phone and the password are read from it,
     * and the profile is written to it after login.
     */
    private ColumValue colum;
    /**
     * Only ever hidden in this class, once a login attempt ends.
     */
    private LinearLayout loading;
    private CheckBox login_check_pwd;
    private ImageView login_user_img, login_key_img, login_default;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.login);

        colum = new ColumValue(this);
        setActionBar();
        initControls();
    }

    private void setActionBar() {
        CustomTitleBar titleBar = (CustomTitleBar) findViewById(R.id.login_title);
        titleBar.setTitleText("登录");
    }

    private void initControls() {
        login_user_img = (ImageView) findViewById(R.id.login_user_img);
        login_key_img = (ImageView) findViewById(R.id.login_key_img);

        login_user_edit = (CustomDelEditText) findViewById(R.id.login_user_edit);
        login_key_edit = (CustomDelEditText) findViewById(R.id.login_key_edit);

        login_btn = (Button) findViewById(R.id.login_btn);
        loading = (LinearLayout) findViewById(R.id.loading);

        login_check_pwd = (CheckBox) findViewById(R.id.check_pwd);

        register_btn = (Button) findViewById(R.id.register_btn);
        findpwd_btn = (Button) findViewById(R.id.findpwd_btn);


        login_btn.setOnClickListener(this);
        register_btn.setOnClickListener(this);
        findpwd_btn.setOnClickListener(this);

        login_check_pwd.setChecked(colum.getIsRemKey());//设置是否保持密码
        // The saved flag is applied before this listener is attached, so restoring it does not
        // call setIsRemKey; after that, each toggle is saved at once.
        login_check_pwd.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {///设置是否保持密码

            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                colum.setIsRemKey(isChecked);
            }

        });
        login_key_edit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Highlights the key icon while the field holds any text and shows the plain icon
                // when it is empty; setText in onResume also triggers this.
                if (!s.toString().equals("")) {
                    login_key_img.setImageResource(R.drawable.login_key_hightlighted);
                } else {
                    login_key_img.setImageResource(R.drawable.login_key);
                }
            }
        });
        login_user_edit.addTextChangedListener(new TextWatcher() {
            @Override
            public void onTextChanged(CharSequence s, int start, int before,
                                      int count) {
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                // Same highlight rule, for the account icon.
                if (!s.toString().equals("")) {
                    login_user_img.setImageResource(R.drawable.login_user_hightlighted);
                } else {
                    login_user_img.setImageResource(R.drawable.login_user);
                }
            }
        });
    }

    @Override
    public void onClick(View v) {
        Intent reg;
        switch (v.getId()) {
            case R.id.login_btn://登录
                String username = login_user_edit.getText().toString();
                String password = login_key_edit.getText().toString();
                // Emptiness is judged on trimmed text, but the untrimmed text is what gets sent;
                // with both fields blank only the account prompt appears.
                if (username.trim().equals("") || password.trim().equals("")) {
                    if (username.trim().equals("")) {
                        toastMessage("请输入登录帐号");
                    } else if (password.trim().equals("")) {
                        toastMessage("请输入登录密码");
                    }
                    return;
                }
                try {
                    RequestParams rp = new RequestParams();
                    rp.addBodyParameter("phone", username);
                    rp.addBodyParameter("password", password);
                    // Dismissed both in the success finally block and in onFailure.
                    final CustomProgressAlertDialog cad = new CustomProgressAlertDialog(LoginActivity.this);
                    HTTPUtils.getInstance(LoginActivity.this).getHttp().send(HttpRequest.HttpMethod.POST, URLS.LOGIN, rp, new RequestCallBack<String>() {

                        @Override
                        public void onStart() {
                            super.onStart();
                            // Stays disabled until the reply is handled, so repeated taps cannot
                            // send extra login requests.
                            login_btn.setEnabled(false);
                        }

                        @Override
                        public void onSuccess(ResponseInfo<String> responseInfo) {
                            try {
                                JSONObject jo = new JSONObject(responseInfo.result);
                                int state = jo.getInt("status");
                                if (state == 0) {
                                    // Only the first element of content is read as the user
                                    // record; getString throws on any missing key, which sends
                                    // control to the catch that shows the exception message.
                                    JSONObject data = jo.getJSONArray("content").getJSONObject(0);
                                    colum.setIsLogin(true);
                                    colum.setUid(data.getString("id"));
                                    colum.setUser(data.getString("users"));
                                    colum.setPhone(data.getString("phone"));
                                    // email, name and avatar are written only when they are
                                    // non-empty; otherwise whatever colum already held for them is
                                    // left unchanged.
                                    if (!StringUtils.isEmpty(data.getString("email"))) {
                                        colum.setEmail(data.getString("email"));
                                    }
                                    if (!StringUtils.isEmpty(data.getString("name"))) {
                                        colum.setName(data.getString("name"));
                                    }
                                    // The password is saved on every successful login; onResume
                                    // decides from the remember flag whether it is shown again.
                                    colum.setPassword(password);
                                    if (!StringUtils.isEmpty(data.getString("avatar"))) {
                                        // The avatar value is joined onto URLS.HOST, so /img/a.png
                                        // becomes HOST followed by /img/a.png.
                                        colum.setAvatar(URLS.HOST + data.getString("avatar"));
                                    }
                                    toastMessage("登录成功！");
                                    LoginActivity.this.finish();
                                } else {
                                    toastMessage(jo.getString("msg"));
                                }
                            } catch (Exception e) {
                                e.printStackTrace();
                                toastMessage(e.getMessage());
                            } finally {
                                loading.setVisibility(View.GONE);
                                login_btn.setEnabled(true);
                                cad.dismiss();
                            }
                        }

                        @Override
                        public void onFailure(HttpException e, String msg) {
                            // The library's message is shown as it is, through the application
                            // context.
                            Toast.makeText(getApplicationContext(), msg, Toast.LENGTH_SHORT).show();
                            loading.setVisibility(View.GONE);
                            login_btn.setEnabled(true);
                            cad.dismiss();
                        }
                    });
                } catch (Exception e) {
                    e.printStackTrace();
                    toastMessage("登录失败！");
                    loading.setVisibility(View.GONE);
                    login_btn.setEnabled(true);
                }
                break;
            case R.id.register_btn:
                reg = new Intent(LoginActivity.this, Register.class);
                startActivity(reg);
                break;

            case R.id.findpwd_btn:
                // Opens the same Register screen as the button above; the only difference is the
                // findpwd extra set to true.
                Intent findpwd = new Intent(LoginActivity.this, Register.class);
                findpwd.putExtra("findpwd", true);
                startActivity(findpwd);
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (!StringUtils.isEmpty(colum.getPhone())) {
            login_user_edit.setText(colum.getPhone());
            login_user_edit.setSelection(colum.getPhone().length());
            login_user_img.setImageResource(R.drawable.login_user_hightlighted);
        }
        if (colum.getIsRemKey() && !StringUtils.isEmpty(colum.getPassword())) {
            login_key_edit.setText(colum.getPassword());
            login_key_edit.setSelection(colum.getPassword().length());
            login_key_img.setImageResource(R.drawable.login_key_hightlighted);
        } else {
            // Without the remember flag or a stored password the key field is cleared, so a
            // password typed before leaving is not left behind.
            login_key_edit.setText("");
            login_key_edit.setSelection(0);
            login_key_img.setImageResource(R.drawable.login_key);
        }
    }
}
