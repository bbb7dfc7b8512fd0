package com.seltatro.hechuan.common;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.DisplayMetrics;

import com.seltatro.hechuan.utils.SPInfo;

/**
 * The saved settings and login state, in SharedPreferences: the member's data in the file
 * SPInfo.USER, the settings in SPInfo.SETUP, the launch state in SPInfo.WELCOME.
 */
public class ColumValue {
	private SharedPreferences user;
	private SharedPreferences setup;
	private SharedPreferences welcome;
	private DisplayMetrics metrics;

	public ColumValue(Context context) {
		user = context.getSharedPreferences(SPInfo.USER, Context.MODE_PRIVATE);
		setup = context.getSharedPreferences(SPInfo.SETUP, Context.MODE_PRIVATE);
		welcome = context.getSharedPreferences(SPInfo.WELCOME, Context.MODE_PRIVATE);
		metrics = context.getResources().getDisplayMetrics();
	}

	// 登录信息
	public boolean getIsLogin() {
		return user.getBoolean("isLogin", false);
	}

	public void setIsLogin(boolean isLogin) {
		user.edit().putBoolean("isLogin", isLogin).apply();
	}

	/** The member id, sent as "id"/"memberId" to the server; "" when never logged in. */
	public String getUid() {
		return user.getString("uid", "");
	}

	public void setUid(String uid) {
		user.edit().putString("uid", uid).apply();
	}

	/** The member's user name. */
	public void setUser(String users) {
		user.edit().putString("user", users).apply();
	}

	public void setName(String name) {
		user.edit().putString("name", name).apply();
	}

	/** The phone number the member logs in with; "" when none. */
	public String getPhone() {
		return user.getString("phone", "");
	}

	public void setPhone(String phone) {
		user.edit().putString("phone", phone).apply();
	}

	public void setEmail(String email) {
		user.edit().putString("email", email).apply();
	}

	/** The last password that logged in; "" when none. */
	public String getPassword() {
		return user.getString("password", "");
	}

	public void setPassword(String password) {
		user.edit().putString("password", password).apply();
	}

	/** Whether the login screen fills in the saved password. */
	public boolean getIsRemKey() {
		return user.getBoolean("isRemKey", false);
	}

	public void setIsRemKey(boolean isRemKey) {
		user.edit().putBoolean("isRemKey", isRemKey).apply();
	}

	/** The full address of the member's avatar. */
	public String getAvatar() {
		return user.getString("avatar", "");
	}

	public void setAvatar(String avatar) {
		user.edit().putString("avatar", avatar).apply();
	}

	// 设置
	/** Whether push messages are on; on until the user turns them off. */
	public boolean getIsPush() {
		return setup.getBoolean("isPush", true);
	}

	public void setIsPush(boolean isPush) {
		setup.edit().putBoolean("isPush", isPush).apply();
	}

	/** One of the FontSize values; FontSize.normal until the user picks one. */
	public String getFontSize() {
		return setup.getString("fontSize", FontSize.normal);
	}

	public void setFontSize(String fontSize) {
		setup.edit().putString("fontSize", fontSize).apply();
	}

	// 启动
	/** Whether this is the first read since the app started (AppStart sets it on every launch). */
	public boolean getIsFirst() {
		return welcome.getBoolean("isFirst", true);
	}

	public void setIsFirst(boolean isFirst) {
		welcome.edit().putBoolean("isFirst", isFirst).apply();
	}

	/** The screen size in px, saved by AppStart; the display's own size until then. */
	public int getScreenW() {
		return welcome.getInt("screenW", metrics.widthPixels);
	}

	public void setScreenW(int screenW) {
		welcome.edit().putInt("screenW", screenW).apply();
	}

	public int getScreenH() {
		return welcome.getInt("screenH", metrics.heightPixels);
	}

	public void setScreenH(int screenH) {
		welcome.edit().putInt("screenH", screenH).apply();
	}
}
