/*
 * Tests SpecialFragment, opened from MainActivity's drawer as section 2. One test follows a tap
 * from the specials list into SpecialNewsActivity and checks its head text, head image and news
 * rows. It then opens one news as NewsDetailActivity. The other test stops BackendServer to check
 * three starts in turn. With no answer and nothing loaded, the progress view shows no data. A
 * normal start loads two specials, and a later start without an answer keeps those two.
 */
package com.seltatro.hechuan.fragment;

import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltatro.hechuan.TestHost;
import com.seltatro.hechuan.activity.MainActivity;
import com.seltatro.hechuan.activity.NewsDetailActivity;
import com.seltatro.hechuan.activity.SpecialNewsActivity;
import com.seltatro.hechuan.bean.News;
import com.zm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class SpecialFragmentTest {

	@Before
	public void setUp() {
		// Each test begins with TestHost's server in place.
		TestHost.server();
	}

	@Test
	public void aSpecialOpensItsHeadAndNewsAndEachNewsItsDetail() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		ListView specials = (ListView) specials(main).findViewById(R.id.mlistview);
		assertTrue(until(() -> specials.getAdapter().getCount() == 2));
		assertEquals("钓鱼城文化旅游节", ((TextView) specials.getChildAt(0).findViewById(R.id.news_item_title)).getText());
		shadowOf(specials).performItemClick(0);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(SpecialNewsActivity.class.getName(), open.getComponent().getClassName());

		// Built from the tapped special's intent, so it loads that special's head and news.
		SpecialNewsActivity special = Robolectric.buildActivity(SpecialNewsActivity.class, open).setup().visible().get();
		ListView news = (ListView) special.findViewById(R.id.news_mlistview);
		assertTrue(until(() -> news.getAdapter().getCount() == 4));
		assertEquals("走进钓鱼城，感受千年古城的历史与文化。", ((TextView) special.findViewById(R.id.special_head_dec_tv)).getText());
		assertTrue(until(() -> ((ImageView) special.findViewById(R.id.special_head_img)).getDrawable() != null));
		// Row 2 is a news with three pictures; news_item_img2 can be absent in rows laid out for
		// fewer pictures, hence the null check.
		View row = news.getChildAt(2);
		assertEquals("旅游节活动安排", ((TextView) row.findViewById(R.id.news_item_title)).getText());
		ImageView third = (ImageView) row.findViewById(R.id.news_item_img2);
		assertTrue("a news with three pictures shows them", until(() -> third != null && third.getDrawable() != null));

		shadowOf(news).performItemClick(1);
		Intent detail = shadowOf(special).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), detail.getComponent().getClassName());
		// The spe flag must be set, and the News goes under the special key, id 511 for row 1.
		assertTrue(detail.getBooleanExtra("spe", false));
		assertEquals("511", ((News) detail.getSerializableExtra("special")).getId());
	}

	@Test
	public void withoutAnAnswerTheListSaysSoOrKeepsWhatWasLoadedBefore() {
		// Stopping the server makes the loads fail; the finally block restarts it so later tests
		// get answers.
		BackendServer.stop();
		try {
			View none = specials(Robolectric.buildActivity(MainActivity.class).setup().visible().get());
			ViewGroup progress = (ViewGroup) none.findViewById(R.id.loading_progress);
			assertTrue(until(() -> "暂无数据".equals(((TextView) progress.getChildAt(1)).getText().toString())));
			assertEquals(View.VISIBLE, progress.getVisibility());
			BackendServer.start();
			ListView loaded = (ListView) specials(Robolectric.buildActivity(MainActivity.class).setup().visible().get())
					.findViewById(R.id.mlistview);
			assertTrue(until(() -> loaded.getAdapter().getCount() == 2));
			BackendServer.stop();
			// The two specials from the earlier start are shown at once. The progress view is
			// hidden once the failed refresh ends, and the list still holds two.
			View cached = specials(Robolectric.buildActivity(MainActivity.class).setup().visible().get());
			assertEquals(2, ((ListView) cached.findViewById(R.id.mlistview)).getAdapter().getCount());
			assertTrue(until(() -> cached.findViewById(R.id.loading_progress).getVisibility() == View.GONE));
			assertEquals(2, ((ListView) cached.findViewById(R.id.mlistview)).getAdapter().getCount());
		} finally {
			BackendServer.start();
		}
	}

	/** Opens the specials section, as the drawer does, and gives its view. */
	private static View specials(MainActivity main) {
		// set(2) switches the drawer section; run(100) lets the switch land before the fragments
		// are scanned.
		main.set(2);
		TestHost.run(100);
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof SpecialFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("no specials section");
	}
}
