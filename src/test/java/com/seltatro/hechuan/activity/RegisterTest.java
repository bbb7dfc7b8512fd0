/*
 * Drives the sign-up and password-recovery screens end to end under Robolectric. Each test opens
 * Register from a login-screen link and reads the code printed for a phone. It then builds
 * RegisterNext from the Intent that the enter tap started, and checks the toast the server's
 * answer gives. Where it matters, the outcome is confirmed by logging in. Typing, tapping, the
 * started Intent and logging in come from LoginActivityTest's helpers.
 */
package com.seltatro.hechuan.activity;

import static com.seltatro.hechuan.TestHost.run;
import static com.seltatro.hechuan.TestHost.until;
import static com.seltatro.hechuan.activity.LoginActivityTest.logIn;
import static com.seltatro.hechuan.activity.LoginActivityTest.started;
import static com.seltatro.hechuan.activity.LoginActivityTest.tap;
import static com.seltatro.hechuan.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.Button;

import com.seltatro.hechuan.TestHost;
import com.zm.R;

import java.io.ByteArrayOutputStream;
import java.io.PrintStream;
import java.time.Duration;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {

	@Before
	public void setUp() {
		// Runs before every test, because each case below waits on answers from TestHost's server.
		TestHost.server();
	}

	@Test
	public void registersANewPhoneThatThenLogsIn() {
		Register reg = open(R.id.register_btn);
		String code = code(reg, "13900000001");
		// One second into the countdown the label reads 59, so the countdown starts near 60 and
		// ticks on the main looper.
		run(1000);
		assertEquals("59秒后重新获取", ((Button) reg.findViewById(R.id.register_getcode_btn)).getText().toString());
		type(reg, R.id.register_code_et, code);
		Intent next = started(reg, R.id.enter_btn);
		assertTrue(reg.isFinishing());
		RegisterNext form = Robolectric.buildActivity(RegisterNext.class, next).setup().get();
		type(form, R.id.register_name_et, "新网友");
		type(form, R.id.register_password_et, "abc123");
		assertEquals("注册成功，请登录！", submit(form));
		assertTrue(form.isFinishing());
		assertEquals("登录成功！", logIn("13900000001", "abc123"));
	}

	@Test
	public void findsThePasswordSoOnlyTheNewOneLogsIn() {
		Register reg = open(R.id.findpwd_btn);
		type(reg, R.id.register_code_et, code(reg, "13800000000"));
		RegisterNext form = Robolectric.buildActivity(RegisterNext.class, started(reg, R.id.enter_btn)).setup().get();
		// In recovery mode the form hides the name field and takes only the new password.
		assertEquals(View.GONE, form.findViewById(R.id.register_name_et).getVisibility());
		type(form, R.id.register_password_et, "newpass");
		assertEquals("密码重置成功，请重新登录！", submit(form));
		// Logging in with the old password now fails, so the reset replaced it.
		assertEquals("密码错误", logIn("13800000000", "123456"));
		assertEquals("登录成功！", logIn("13800000000", "newpass"));
	}

	@Test
	public void phoneAndCodeRules() {
		Register reg = open(R.id.register_btn);
		type(reg, R.id.register_phone_et, "1380000000");
		tap(reg, R.id.register_getcode_btn);
		assertEquals("手机号码为11位数字!", ShadowToast.getTextOfLatestToast());
		tap(reg, R.id.enter_btn);
		assertEquals("手机号码为11位数字!", ShadowToast.getTextOfLatestToast());
		// 13800000000 is the account the other tests log in with, so its code request is refused
		// with a toast and nothing is printed for it.
		assertNull("a registered phone gets no code", code(reg, "13800000000"));
		assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());

		String code = code(reg, "13900000002");
		tap(reg, R.id.enter_btn);
		assertEquals("验证码不可为空！", ShadowToast.getTextOfLatestToast());
		type(reg, R.id.register_code_et, code + "0");
		// The app holds no code to compare: the server refuses a wrong one.
		RegisterNext form = Robolectric.buildActivity(RegisterNext.class, started(reg, R.id.enter_btn)).setup().get();
		type(form, R.id.register_name_et, "新网友");
		type(form, R.id.register_password_et, "abc123");
		assertEquals("验证码错误", submit(form));

		// The button is still counting down from the code requested above. Idling 61 seconds runs
		// past the end of that countdown, which restores its label and clickability.
		Button button = (Button) reg.findViewById(R.id.register_getcode_btn);
		assertFalse(button.isClickable());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(61));
		assertEquals("获取验证码", button.getText().toString());
		assertTrue(button.isClickable());
	}

	/** Opens Register through the login screen's link. */
	private static Register open(int link) {
		LoginActivity login = Robolectric.buildActivity(LoginActivity.class).setup().get();
		return Robolectric.buildActivity(Register.class, started(login, link)).setup().get();
	}

	/** Types the phone, taps "get code" and returns the code the SMS stand-in sends it (null when none). */
	private static String code(Register reg, String phone) {
		type(reg, R.id.register_phone_et, phone);
		// The code is read from what the app prints, so System.out goes to a buffer for the tap;
		// autoflush pushes each println into it at once.
		ByteArrayOutputStream sms = new ByteArrayOutputStream();
		PrintStream out = System.out;
		System.setOut(new PrintStream(sms, true));
		try {
			tap(reg, R.id.register_getcode_btn);
			// Stops waiting once the button locks for its countdown (a code went out) or a toast
			// appears (the phone was refused).
			until(() -> !reg.findViewById(R.id.register_getcode_btn).isClickable() || ShadowToast.getLatestToast() != null);
		} finally {
			// Restored in finally, so a failing tap does not leave later output captured.
			System.setOut(out);
		}
		// The phone is all digits and needs no escaping. For printed text such as "13900000001:
		// code 4821", the pattern skips the non-digits after the colon and group 1 is "4821". With
		// no line for that phone, find fails and null is returned.
		Matcher m = Pattern.compile(phone + ": \\D*(\\d+)").matcher(sms.toString());
		return m.find() ? m.group(1) : null;
	}

	/** Taps the form's button and returns the toast the server's answer gives. */
	static String submit(RegisterNext form) {
		tap(form, R.id.enter_btn);
		// The reply arrives after the tap returns, so this polls until a toast exists.
		until(() -> ShadowToast.getLatestToast() != null);
		return ShadowToast.getTextOfLatestToast();
	}
}
