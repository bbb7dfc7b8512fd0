/*
 * Posts 12 comments for member 1 through CollectListActivityTest.post, then opens the member's
 * comment list. The test checks the first page, loading the rest through the footer, and that
 * tapping a row opens the detail screen that matches the comment's type.
 */
package com.seltatro.hechuan.activity;

import static com.seltatro.hechuan.TestHost.until;
import static com.seltatro.hechuan.activity.CollectListActivityTest.post;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.seltatro.hechuan.TestHost;
import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.common.URLS;
import com.zm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MyCommentsListActivityTest {

	@Test
	public void theMembersCommentsPageByPageEachOpeningItsItem() throws Exception {
		TestHost.server();
		TestHost.login();
		// Ten news comments (101 to 110) plus one "around" and one "video" comment make 12, more
		// than one page.
		for (int i = 101; i <= 110; i++)
			post(URLS.COMMENT_ADD, "cid=" + i + "&memberId=1&type=news&content=c" + i);
		post(URLS.COMMENT_ADD, "cid=601&memberId=1&type=around&content=c601");
		post(URLS.COMMENT_ADD, "cid=401&memberId=1&type=video&content=c401");
		MyCommentsListActivity a = Robolectric.buildActivity(MyCommentsListActivity.class).setup().visible().get();
		ListView list = (ListView) a.findViewById(R.id.comment_list_lv);
		// The count is one page plus 2 extra rows. Rows start at position 1 with the newest
		// comment, so c401, posted last, comes first.
		assertTrue(until(() -> list.getAdapter().getCount() == 2 + URLS.PAGESIZE));
		View row = list.getAdapter().getView(1, null, list);
		assertEquals("c401", text(row, R.id.mycomment_content_tv));
		assertEquals("原文：合川新闻联播", text(row, R.id.mycomment_from_tv));
		((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
		// Clicking the footer label loads the rest: 12 comments plus the 2 extra rows. The oldest,
		// c101, ends at position 12.
		assertTrue(until(() -> list.getAdapter().getCount() == 2 + 12));
		assertEquals("c101", text(list.getAdapter().getView(12, null, list), R.id.mycomment_content_tv));

		// Each entry gives the expected screen's short class name, the extra key the News travels
		// under, and its id. Video comments open VideoItemDetailActivity, "around" comments open
		// LifeDetailActivity, and news comments open NewsDetailActivity.
		String[][] opens = { { "VideoItemDetailActivity", "video", "401" }, { "LifeDetailActivity", "life", "601" },
				{ "NewsDetailActivity", "news", "110" } };
		for (int i = 0; i < opens.length; i++) {
			shadowOf(list).performItemClick(i + 1);
			Intent next = shadowOf(a).getNextStartedActivity();
			// The regex strips everything up to the last dot, leaving the bare class name.
			assertEquals(opens[i][0], next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
			assertEquals(opens[i][2], ((News) next.getSerializableExtra(opens[i][1])).getId());
		}
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}
}
