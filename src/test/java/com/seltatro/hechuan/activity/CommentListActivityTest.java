/*
 * Posts one comment more than a page to news 101 through the comment form, then opens the comment
 * list for that news. The list shows the newest comments first. Tapping the footer loads the rest,
 * and the footer's text changes once a page comes back shorter than URLS.PAGESIZE.
 */
package com.seltatro.hechuan.activity;

import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.TextView;

import com.seltatro.hechuan.TestHost;
import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.view.XListView;
import com.zm.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class CommentListActivityTest {

	@Test
	public void commentsComeAPageAtATimeUntilAShortPage() throws Exception {
		TestHost.server();
		// PAGESIZE + 1 comments, c1 onward, fill the first page and leave exactly one comment for
		// the second.
		for (int i = 1; i <= URLS.PAGESIZE + 1; i++) {
			HttpURLConnection c = (HttpURLConnection) new URL(URLS.COMMENT_ADD).openConnection();
			c.setDoOutput(true);
			try (OutputStream out = c.getOutputStream()) {
				out.write(("cid=101&memberId=1&type=news&content=c" + i).getBytes(StandardCharsets.UTF_8));
			}
			assertEquals(200, c.getResponseCode());
		}
		News news = NewsDetailActivityTest.news("101", "news");
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), CommentListActivity.class).putExtra("comment", news);
		CommentListActivity comments = Robolectric.buildActivity(CommentListActivity.class, intent).setup().get();
		XListView list = (XListView) comments.findViewById(R.id.comment_list_lv);
		assertTrue(until(() -> list.getCount() == URLS.PAGESIZE + 2));
		// Position 0 is the header and the newest comment comes first, which puts c11 at position
		// 1; so the test expects PAGESIZE to be 10.
		assertEquals("c11", ((News) list.getItemAtPosition(1)).getGuideRead());
		// The footer's "查看更多" is tapped.
		TextView more = (TextView) ((ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list)).getChildAt(0);
		assertEquals("查看更多", more.getText().toString());
		more.performClick();
		// One row more: the oldest comment, c1, lands right after the first page at position
		// PAGESIZE + 1.
		assertTrue(until(() -> list.getCount() == URLS.PAGESIZE + 3));
		assertEquals("c1", ((News) list.getItemAtPosition(URLS.PAGESIZE + 1)).getGuideRead());
		assertEquals("没有更多数据了", more.getText().toString());
	}
}
