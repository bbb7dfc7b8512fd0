package com.seltatro.hechuan.activity;

import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.widget.EditText;

import com.seltatro.hechuan.TestHost;
import com.zm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FeedBackActivityTest {

	@Test
	public void anEmptyTextIsRefusedAndATextIsSent() {
		TestHost.server();
		TestHost.login();
		FeedBackActivity a = Robolectric.buildActivity(FeedBackActivity.class).setup().get();
		EditText text = (EditText) a.findViewById(R.id.comment_edit);
		// Whitespace alone must count as empty text.
		text.setText("  ");
		a.findViewById(R.id.submit_btn).performClick();
		assertEquals("请输入内容后提交!", ShadowToast.getTextOfLatestToast());
		assertFalse(a.isFinishing());
		text.setText("希望增加公交实时查询");
		a.findViewById(R.id.submit_btn).performClick();
		assertTrue(until(() -> a.isFinishing()));
		assertEquals("感谢您的反馈！", ShadowToast.getTextOfLatestToast());
	}
}
