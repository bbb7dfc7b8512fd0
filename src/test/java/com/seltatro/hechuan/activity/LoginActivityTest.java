/*
 * Tests the login screen and provides static helpers (logIn, type, text, tap, started) that other
 * tests in this package import. logIn fills both fields and taps the button through tap. If that
 * tap opened a new progress dialog, logIn waits for it to close before reading the latest toast.
 * The tests check three outcomes: a successful login finishes the screen and stores the member in
 * ColumValue; with the remember box checked, a later login screen comes up prefilled; refused or
 * failed logins leave no dialog showing and no login stored.
 */
package com.seltatro.hechuan.activity;

import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;

import com.seltatro.hechuan.TestHost;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.CommonUtils;
import com.zm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LoginActivityTest {

	@Before
	public void setUp() {
		TestHost.server();
	}

	@Test
	public void logsInKeepsTheMemberAndRemembersThePassword() {
		SetupActivity setup = Robolectric.buildActivity(SetupActivity.class).setup().get();
		// The login screen is built from the very Intent the setup screen's login button started,
		// which also checks that button's target.
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class, started(setup, R.id.setup_login_btn)).setup().get();
		((CheckBox) login.findViewById(R.id.check_pwd)).setChecked(true);
		assertEquals("登录成功！", logIn(login, "13800000000", "123456"));
		assertTrue(login.isFinishing());
		ColumValue colum = new ColumValue(RuntimeEnvironment.getApplication());
		assertTrue(colum.getIsLogin());
		assertEquals("1", colum.getUid());
		assertEquals("13800000000", colum.getPhone());
		// The avatar is stored as a full address, URLS.HOST followed by the server's relative
		// path.
		assertEquals(URLS.HOST + "upload/avatar.png", colum.getAvatar());

		// A fresh screen with no extras reads the remembered phone and password back into its
		// fields.
		LoginActivity again = Robolectric.buildActivity(LoginActivity.class).setup().get();
		assertEquals("13800000000", text(again, R.id.login_user_edit));
		assertEquals("123456", text(again, R.id.login_key_edit));
	}

	@Test
	public void refusedLoginShowsWhyAndLeavesNoProgressDialog() {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		// An account of only a space is refused like an empty one.
		assertEquals("请输入登录帐号", logIn(login, " ", "123456"));
		assertEquals("请输入登录密码", logIn(login, "13800000000", ""));
		// A wrong password is refused with the server's message, and the progress dialog must be
		// closed again afterwards.
		assertEquals("密码错误", logIn(login, "13800000000", "654321"));
		assertFalse(ShadowDialog.getLatestDialog().isShowing());
		// The backend is stopped inside try/finally so that it restarts even when an assertion
		// fails, and later tests still have it.
		BackendServer.stop();
		try {
			logIn(login, "13800000000", "123456");
			// The error toast arrives asynchronously, so the test waits for it before checking the
			// dialog.
			assertTrue(until(() -> ShadowToast.getLatestToast() != null));
			assertFalse("no dialog left after a network error", ShadowDialog.getLatestDialog().isShowing());
		} finally {
			BackendServer.start();
		}
		assertFalse(login.isFinishing());
		assertFalse(new ColumValue(login).getIsLogin());
	}

	/** Types phone and password, taps login and returns the toast it ends with (null when none). */
	static String logIn(LoginActivity login, String phone, String password) {
		type(login, R.id.login_user_edit, phone);
		type(login, R.id.login_key_edit, password);
		// Recording the latest dialog before the tap separates a new progress dialog from one left
		// over from an earlier call. Only a new one is waited on, since input refused on the spot
		// opens none.
		Dialog before = ShadowDialog.getLatestDialog();
		tap(login, R.id.login_btn);
		if (ShadowDialog.getLatestDialog() != before) {
			until(() -> !ShadowDialog.getLatestDialog().isShowing());
		}
		// tap resets the toasts first, so this is only ever the text of a toast shown after the
		// tap.
		return ShadowToast.getTextOfLatestToast();
	}

	/** Logs in through a new LoginActivity. */
	static String logIn(String phone, String password) {
		return logIn(Robolectric.buildActivity(LoginActivity.class).setup().get(), phone, password);
	}

	static String text(Activity a, int id) {
		return ((EditText) a.findViewById(id)).getText().toString();
	}

	static void type(Activity a, int id, String text) {
		((EditText) a.findViewById(id)).setText(text);
	}

	/** Taps a view as a user would, long enough after the last tap for CommonUtils.isFastClick. */
	static void tap(Activity a, int id) {
		// Zeroing the static lastClickTime makes each tap count as slow, however soon it follows
		// the previous one.
		ReflectionHelpers.setStaticField(CommonUtils.class, "lastClickTime", 0L);
		ShadowToast.reset();
		a.findViewById(id).performClick();
	}

	/** Taps a view and returns the activity it started. */
	static Intent started(Activity a, int id) {
		tap(a, id);
		// getNextStartedActivity takes the Intent off the shadow's queue, so a later call returns
		// the next one.
		return shadowOf(a).getNextStartedActivity();
	}
}
