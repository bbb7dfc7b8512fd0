/*
 * Tests the article screen: how its WebView is loaded and scripted, the JavaScript bridge that
 * opens images or video, the comment bar, favourites and sharing. open builds the screen from an
 * Intent whose extra key, "news" or "life", also decides isLife. news makes a minimal News whose
 * title is built from its id. next takes the next started Intent and checks which class it
 * targets. Tests that need a member call TestHost.login first; the logged-out test expects a
 * dialog that leads to LoginActivity.
 */
package com.seltatro.hechuan.activity;

import static com.seltatro.hechuan.TestHost.run;
import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.support.v7.app.AlertDialog;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.EditText;
import android.widget.ListView;

import com.seltatro.hechuan.TestHost;
import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.FontSize;
import com.seltatro.hechuan.common.URLS;
import com.zm.R;

import java.util.ArrayList;
import java.util.List;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsDetailActivityTest {

	@Before
	public void setUp() {
		TestHost.server();
	}

	@Test
	public void theArticleInTheChosenFontOpensItsImagesAndVideo() {
		// The font size is stored through ColumValue before the screen opens, so the screen finds
		// it when it is created.
		new ColumValue(RuntimeEnvironment.getApplication()).setFontSize(FontSize.large);
		NewsDetailActivity detail = open("news", news("101", "news"));
		WebView web = (WebView) detail.findViewById(R.id.news_detail_webview);
		String url = URLS.NEWS_DETAIL + "?id=101&mode=0";
		// Both kinds of article are loaded with mode=0 and the item's id as query parameters.
		assertEquals(url, shadowOf(web).getLastLoadedUrl());
		// The page loads, then the engine runs the scripts the screen loads into it.
		WebViewClient client = shadowOf(web).getWebViewClient();
		// The callbacks are invoked by hand, in the order a real page load makes them.
		client.onPageStarted(web, url, null);
		shadowOf(web).performSuccessfulPageLoadClientCallbacks();
		client.onPageFinished(web, url);
		List<String> scripts = new ArrayList<>();
		// The replacement client records the address passed to each onPageStarted call that
		// follows, which is how the screen's javascript: loads are caught.
		web.setWebViewClient(new WebViewClient() {
			@Override
			public void onPageStarted(WebView view, String script, Bitmap favicon) {
				scripts.add(script);
			}
		});
		run(10);
		// The first script sets the font for the large size, 20.
		assertEquals("javascript:resetFont(20)", scripts.get(0));

		// The bridge is registered under "imagelistner". Calling openImage directly does what the
		// page's script would.
		NewsDetailActivity.JsInterface page = (NewsDetailActivity.JsInterface) shadowOf(web).getJavascriptInterface("imagelistner");
		String a = URLS.HOST + "upload/p-1.png", b = URLS.HOST + "upload/video-cover.png", v = URLS.HOST + "upload/video.mp4";
		// The list is split on spaces. Three entries come back, so the repeated address is kept
		// and the trailing space adds no entry. The first address becomes the first News's
		// listImg.
		page.openImage(a + " " + b + " " + b + " ");
		List<?> images = (List<?>) next(detail, ImageDisplayActivity.class).getSerializableExtra("image");
		assertEquals(3, images.size());
		assertEquals(a, ((News) images.get(0)).getListImg());
		// When the list holds a video address, the screen starts PlayVideo with that address
		// rather than the image gallery.
		page.openImage(a + " " + a + " " + v);
		assertEquals(v, next(detail, PlayVideo.class).getStringExtra("video"));

		// Under the "life" key (isLife true), the article is loaded from LIFE_NEWS_DETAIL instead
		// of NEWS_DETAIL.
		web = (WebView) open("life", news("701", "aroundNews")).findViewById(R.id.news_detail_webview);
		assertEquals(URLS.LIFE_NEWS_DETAIL + "?id=701&mode=0", shadowOf(web).getLastLoadedUrl());
	}

	@Test
	public void aCommentOfTwoCharactersIsPostedAndShowsInTheCommentList() {
		TestHost.login();
		NewsDetailActivity detail = open("news", news("101", "news"));
		comment(detail, "好");
		// A single character is refused on the spot with a toast.
		assertEquals("评论不可少于两个字！", ShadowToast.getTextOfLatestToast());
		comment(detail, "好评");
		assertTrue(until(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast())));

		detail.findViewById(R.id.title_comments_tv).performClick();
		Intent next = next(detail, CommentListActivity.class);
		// The comment list is built from the very Intent that tapping the comments title started.
		ListView list = (ListView) Robolectric.buildActivity(CommentListActivity.class, next).setup().get()
				.findViewById(R.id.comment_list_lv);
		// 3 is the new comment plus the 2 extra rows. The comment text comes back in guideRead.
		assertTrue(until(() -> list.getCount() == 3));
		assertEquals("好评", ((News) list.getItemAtPosition(1)).getGuideRead());
	}

	@Test
	public void loggedOutTheBarAsksToLogIn() {
		NewsDetailActivity detail = open("news", news("101", "news"));
		// Logged out, both the send button and the favourite button show an alert, and its
		// positive button opens LoginActivity.
		for (int button : new int[] { R.id.comment_commit_btn, R.id.comment_uncollect_btn }) {
			detail.findViewById(button).performClick();
			run(100);
			((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
			run(100);
			next(detail, LoginActivity.class);
		}
	}

	@Test
	public void favouriteUnfavouriteAndShare() {
		TestHost.login();
		NewsDetailActivity detail = open("news", news("101", "news"));
		detail.findViewById(R.id.comment_uncollect_btn).performClick();
		assertTrue(until(() -> "云端收藏成功！".equals(ShadowToast.getTextOfLatestToast())));
		// A second screen on the same article shows the collected button once the server reports
		// the article as favourited.
		View collected = open("news", news("101", "news")).findViewById(R.id.comment_collected_btn);
		assertTrue(until(() -> collected.getVisibility() == View.VISIBLE));
		collected.performClick();
		assertTrue(until(() -> "取消云端收藏！".equals(ShadowToast.getTextOfLatestToast())));

		// Sharing is checked on the first screen, which stays open.
		detail.findViewById(R.id.comment_share_btn).performClick();
		Intent share = shadowOf(detail).getNextStartedActivity();
		assertEquals(Intent.ACTION_CHOOSER, share.getAction());
		String text = ((Intent) share.getParcelableExtra(Intent.EXTRA_INTENT)).getStringExtra(Intent.EXTRA_TEXT);
		// The shared text starts with the title, a space and the detail address, and the text
		// doubles as the failure message.
		assertTrue(text, text.startsWith("标题101 " + URLS.NEWS_DETAIL + "?id=101&mode=0"));
	}

	static News news(String id, String type) {
		News news = new News();
		news.setId(id);
		news.setType(type);
		news.setTitle("标题" + id);
		return news;
	}

	private static NewsDetailActivity open(String key, News news) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), NewsDetailActivity.class)
				.putExtra("isLife", key.equals("life")).putExtra(key, news);
		return Robolectric.buildActivity(NewsDetailActivity.class, intent).setup().get();
	}

	private static Intent next(Activity from, Class<?> screen) {
		Intent next = shadowOf(from).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return next;
	}

	private static void comment(Activity detail, String text) {
		EditText edit = (EditText) detail.findViewById(R.id.comment_edit_text);
		// The field is focused before typing, as a user's tap on it would do.
		edit.requestFocus();
		edit.setText(text);
		detail.findViewById(R.id.comment_commit_btn).performClick();
	}
}
