/*
 * Opens the detail screen of draw 971 and checks its two buttons. For a logged-out user, both the
 * draw button and the record button lead to LoginActivity. For a member, the record dialog says
 * there has been no draw yet, then names the prize once the draw page has been fetched.
 */
package com.seltatro.hechuan.activity;

import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.webkit.WebView;
import android.widget.TextView;

import com.seltatro.hechuan.TestHost;
import com.zm.R;

import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class ChouJiangDetailsActivityTest {

	private ChouJiangDetailsActivity details;

	@Before
	public void setUp() {
		TestHost.server();
	}

	@Test
	public void loggedOutBothButtonsAskForLogin() {
		open();
		// getNextStartedActivity consumes each intent it returns, so the assertion for the second
		// button sees only the start caused by the second tap.
		for (int button : new int[] { R.id.submit, R.id.jilv }) {
			details.findViewById(button).performClick();
			assertEquals(LoginActivity.class.getName(),
					shadowOf(details).getNextStartedActivity().getComponent().getClassName());
		}
	}

	@Test
	public void theRecordShowsNothingBeforeTheDrawAndThePrizeAfterIt() throws Exception {
		TestHost.login();
		open();
		assertEquals("您还未参与抽奖", record());

		details.findViewById(R.id.submit).performClick();
		Intent draw = shadowOf(details).getNextStartedActivity();
		assertEquals(ChouJiangActvity.class.getName(), draw.getComponent().getClassName());
		ChouJiangActvity page = Robolectric.buildActivity(ChouJiangActvity.class, draw).setup().get();
		// The draw activity only hands a URL to its WebView, and the URL it chose is the one the
		// test fetches next.
		String url = shadowOf((WebView) page.findViewById(R.id.choujiang_webview)).getLastLoadedUrl();
		// The host's WebView loads nothing: the page is fetched here as the WebView would.
		String html = new String(new URL(url).openStream().readAllBytes(), StandardCharsets.UTF_8);
		assertTrue(html, html.contains("抽奖结果：恭喜你，获得一等奖"));

		// The same record button now shows the prize, so fetching the draw page is what changed
		// the member's record.
		assertEquals("恭喜你，获得一等奖", record());
	}

	/** Opens draw 971 as ChouJiangfragment does. */
	private void open() {
		details = Robolectric.buildActivity(ChouJiangDetailsActivity.class,
				new Intent().putExtra("id", "971")).setup().get();
		TextView title = (TextView) details.findViewById(R.id.title);
		assertTrue(until(() -> "新春幸运大抽奖".equals(title.getText().toString())));
	}

	/** Taps the record button and reads the dialog it shows, then closes it with its button. */
	private String record() {
		// The current latest dialog is kept so the wait ends only on a new dialog, not on one left
		// over from an earlier call.
		Dialog before = ShadowDialog.getLatestDialog();
		details.findViewById(R.id.jilv).performClick();
		assertTrue(until(() -> ShadowDialog.getLatestDialog() != before
				&& ShadowDialog.getLatestDialog().findViewById(R.id.choice_one_text) != null));
		Dialog dialog = ShadowDialog.getLatestDialog();
		String text = ((TextView) dialog.findViewById(R.id.choice_one_text)).getText().toString();
		dialog.findViewById(R.id.right_btn).performClick();
		// The dialog's right button must dismiss it.
		assertFalse(dialog.isShowing());
		return text;
	}
}
