package com.seltatro.hechuan.activity;

import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioButton;

import com.seltatro.hechuan.TestHost;
import com.seltatro.hechuan.common.URLS;
import com.sun.net.httpserver.HttpServer;
import com.zm.R;

import java.net.InetSocketAddress;
import java.net.URI;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class CanJiaWenJuanActivityTest {

	private CanJiaWenJuanActivity activity;
	private ListView lv;

	@Before
	public void setUp() {
		TestHost.server();
		// As WenJuanDetailsActivity starts it for questionnaire 951 (answers: 对, 错, 对).
		activity = Robolectric.buildActivity(CanJiaWenJuanActivity.class,
				new Intent().putExtra("id", "951")).setup().get();
		lv = (ListView) activity.findViewById(R.id.lv);
		// Rows are read through getChildAt, so setup waits until all three rows are laid out as
		// children of the list.
		assertTrue(until(() -> lv.getChildCount() == 3));
	}

	@Test
	public void rightAnswersAreSubmittedAndLeadToTheInformationForm() {
		pick(0, R.id.rb_true);
		pick(1, R.id.rb_flase);
		pick(2, R.id.rb_true);
		activity.findViewById(R.id.submit).performClick();
		assertTrue(until(() -> activity.isFinishing()));
		Intent next = shadowOf(activity).getNextStartedActivity();
		assertEquals(BaoCunXinXiActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("951", next.getStringExtra("id"));
	}

	@Test
	public void unansweredAndWrongAnswersAreRefusedBeforeSending() {
		pick(0, R.id.rb_true);
		pick(2, R.id.rb_true);
		activity.findViewById(R.id.submit).performClick();
		assertEquals("请回答所有问题", ShadowToast.getTextOfLatestToast());
		// Row 1 is now answered but wrong, since its right answer is rb_flase, so the second
		// refusal is the wrong-answer one.
		pick(1, R.id.rb_true);
		activity.findViewById(R.id.submit).performClick();
		assertEquals("您有回答错误的题目，请选择正确答案", ShadowToast.getTextOfLatestToast());
		TestHost.run(100);
		// Once the list has had time to redraw, the wrong row's marker is the cuo drawable, while
		// a right row keeps gray_stroke.
		assertEquals(R.drawable.cuo, shadowOf(((ImageView) row(1, R.id.cuo)).getBackground()).getCreatedFromResId());
		assertEquals(R.drawable.gray_stroke, shadowOf(((ImageView) row(0, R.id.cuo)).getBackground()).getCreatedFromResId());
		pick(1, R.id.rb_flase);
		activity.findViewById(R.id.submit).performClick();
		assertTrue(until(() -> activity.isFinishing()));
	}

	@Test
	public void aRefusalClearsTheAnswersSoTheyMustBeChosenAgain() throws Exception {
		pick(0, R.id.rb_true);
		pick(1, R.id.rb_flase);
		pick(2, R.id.rb_true);
		BackendServer.stop();
		URI host = URI.create(URLS.HOST);
		HttpServer refusing = HttpServer.create(new InetSocketAddress(host.getHost(), host.getPort()), 0);
		// Every path gets HTTP 200 with status 1 and a message, so the refusal comes from the body
		// and not from a failed request.
		refusing.createContext("/", ex -> {
			byte[] b = "{\"status\":1,\"msg\":\"问卷已结束\"}".getBytes(StandardCharsets.UTF_8);
			ex.sendResponseHeaders(200, b.length);
			ex.getResponseBody().write(b);
			ex.close();
		});
		refusing.start();
		try {
			activity.findViewById(R.id.submit).performClick();
			assertTrue(until(() -> "提交错误，请重新选择后提交".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			refusing.stop(0);
			BackendServer.start();
		}
		TestHost.run(100);
		// After the refusal the rows are cleared, so a submit made right away counts them as
		// unanswered.
		assertFalse(((RadioButton) row(0, R.id.rb_true)).isChecked());
		activity.findViewById(R.id.submit).performClick();
		assertEquals("请回答所有问题", ShadowToast.getTextOfLatestToast());
		pick(0, R.id.rb_true);
		assertTrue(((RadioButton) row(0, R.id.rb_true)).isChecked());
		pick(1, R.id.rb_flase);
		pick(2, R.id.rb_true);
		activity.findViewById(R.id.submit).performClick();
		assertTrue(until(() -> activity.isFinishing()));
	}

	/** Taps a row's button as the user would. */
	private void pick(int position, int button) {
		((RadioButton) row(position, button)).performClick();
	}

	/**
	 * This works only for rows that are laid out as children of the list, and positions count from
	 * the first child.
	 */
	private android.view.View row(int position, int id) {
		return lv.getChildAt(position).findViewById(id);
	}
}
