/*
 * Checks that the second registration step refuses bad input with a toast. Given phone and code
 * extras, it tries an empty nickname and then a 5-character password, and the form must stay open
 * after both. It uses LoginActivityTest's type and tap helpers.
 */
package com.seltatro.hechuan.activity;

import static com.seltatro.hechuan.activity.LoginActivityTest.tap;
import static com.seltatro.hechuan.activity.LoginActivityTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.content.Intent;

import com.seltatro.hechuan.TestHost;
import com.zm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class RegisterNextTest {

	@Test
	public void emptyNicknameAndShortPasswordAreRefusedBeforeSending() {
		TestHost.server();
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), RegisterNext.class)
				.putExtra("phone", "13900000003").putExtra("code", "123456");
		RegisterNext form = Robolectric.buildActivity(RegisterNext.class, intent).setup().get();
		// The password here is valid at 6 characters, so only the missing nickname is refused.
		type(form, R.id.register_password_et, "abc123");
		tap(form, R.id.enter_btn);
		assertEquals("昵称不可为空！", ShadowToast.getTextOfLatestToast());
		type(form, R.id.register_name_et, "新网友");
		// With the nickname filled in, a 5-character password is one short of the 6 minimum.
		type(form, R.id.register_password_et, "abc12");
		tap(form, R.id.enter_btn);
		assertEquals("密码为6-16位数字或字母！", ShadowToast.getTextOfLatestToast());
		// Neither refusal closes the form.
		assertFalse(form.isFinishing());
	}
}
