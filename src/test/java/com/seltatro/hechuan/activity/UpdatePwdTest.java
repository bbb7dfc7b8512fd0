/*
 * Checks the change-password form. From settings, a correct change toasts success, closes the form
 * and logs the user out, and after that only the new password logs in. The form's checks for empty
 * fields, length, mismatch and a wrong old password are also covered. Every test starts with the
 * server up and the user logged in.
 */
package com.seltatro.hechuan.activity;

import static com.seltatro.hechuan.TestHost.until;
import static com.seltatro.hechuan.activity.LoginActivityTest.logIn;
import static com.seltatro.hechuan.activity.LoginActivityTest.started;
import static com.seltatro.hechuan.activity.LoginActivityTest.tap;
import static com.seltatro.hechuan.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.seltatro.hechuan.TestHost;
import com.seltatro.hechuan.common.ColumValue;
import com.zm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class UpdatePwdTest {
	/**
	 * Login state from setUp, checked after a successful change.
	 */
	private ColumValue colum;

	@Before
	public void setUp() {
		TestHost.server();
		// The old password typed below, 123456, is the one this login account uses, as the logIn
		// checks show.
		colum = TestHost.login();
	}

	@Test
	public void changesThePasswordFromSettingsSoTheNewOneLogsIn() {
		SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
		UpdatePwd form = Robolectric.buildActivity(UpdatePwd.class, started(setup, R.id.setup_password_btn)).setup().get();
		fill(form, "123456", "654321", "654321");
		// The success toast arrives after the tap returns, so this waits for it.
		until(() -> ShadowToast.getLatestToast() != null);
		assertEquals("修改密码成功!", ShadowToast.getTextOfLatestToast());
		assertTrue(form.isFinishing());
		// A successful change also logs the user out.
		assertFalse(colum.getIsLogin());
		assertEquals("密码错误", logIn("13800000000", "123456"));
		assertEquals("登录成功！", logIn("13800000000", "654321"));
	}

	@Test
	public void newPasswordRules() {
		// Built without an Intent; every case here stops at a toast and leaves the form open.
		UpdatePwd form = Robolectric.buildActivity(UpdatePwd.class).setup().get();
		// Checks in this order: an empty field, a new password under 6 characters, two entries
		// that differ, then a wrong old password. Each case breaks only its own rule.
		fill(form, "", "654321", "654321");
		assertEquals("请完善信息后提交!", ShadowToast.getTextOfLatestToast());
		fill(form, "123456", "65432", "65432");
		assertEquals("密码不能少于6位数!", ShadowToast.getTextOfLatestToast());
		fill(form, "123456", "654321", "654320");
		assertEquals("两次输入的密码不一致!", ShadowToast.getTextOfLatestToast());
		// 123455 differs from the current 123456 by one digit, so only the old-password check
		// fails.
		fill(form, "123455", "654321", "654321");
		assertEquals("原密码错误!", ShadowToast.getTextOfLatestToast());
		assertFalse(form.isFinishing());
	}

	private static void fill(UpdatePwd form, String old, String new1, String new2) {
		type(form, R.id.oldpwd, old);
		type(form, R.id.newpwd1, new1);
		type(form, R.id.newpwd2, new2);
		// Types the three fields in order, then taps submit.
		tap(form, R.id.enter_btn);
	}
}
