/*
 * Exercises the life-category list screen with Robolectric, with TestHost.server() run before each
 * test and BackendServer.stop and start cutting and restoring the backend within a test. Each test
 * opens the screen with a category or lifeNews extra and waits for the list to fill. It then fakes
 * finger drags through pull to load more pages or refresh, and checks row counts, toasts and the
 * Intents the screen starts. The lifeNews extra switches the screen to a variant that hides the
 * search bar and opens news details instead of place details.
 */
package com.seltatro.hechuan.activity;

import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.seltatro.hechuan.TestHost;
import com.seltatro.hechuan.bean.News;
import com.zm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class LifeItemActivityTest {

	@Before
	public void setUp() {
		TestHost.server();
	}

	@Test
	public void placesLoadMoreAndOpenDetailAndSearch() {
		LifeItemActivity a = open();
		ListView list = (ListView) a.findViewById(R.id.news_mlistview);
		// The first page holds 10 rows, and pulling up at the list's end adds a second page,
		// giving 20.
		assertTrue(until(() -> list.getCount() == 10));
		pull((AbPullToRefreshView) a.findViewById(R.id.news_pull_to_refreshview), list, true);
		assertTrue(until(() -> list.getCount() == 20));

		// Position 15 lies on the second page, so the click shows that rows added by paging are
		// the ones handed to the detail screen.
		shadowOf(list).performItemClick(15);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LifeDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("江鲜大排档", ((News) next.getSerializableExtra("life")).getTitle());

		a.findViewById(R.id.life_search_btn).performClick();
		next = shadowOf(a).getNextStartedActivity();
		assertEquals(LifeSearchActivity.class.getName(), next.getComponent().getClassName());
		// The search button passes on the category id, "21", taken from the News extra that open
		// builds.
		assertEquals("21", next.getStringExtra("id"));
	}

	@Test
	public void lifeNewsOpenTheNewsDetail() {
		LifeItemActivity a = Robolectric.buildActivity(LifeItemActivity.class,
				new Intent().putExtra("lifeNews", true)).setup().get();
		ListView list = (ListView) a.findViewById(R.id.news_mlistview);
		assertTrue(until(() -> list.getCount() == 5));
		// In the lifeNews variant the search bar is hidden.
		assertEquals(View.GONE, a.findViewById(R.id.life_search_relat).getVisibility());
		shadowOf(list).performItemClick(2);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("703", ((News) next.getSerializableExtra("life")).getId());
		assertTrue(next.getBooleanExtra("isLife", false));
	}

	@Test
	public void loadMoreAsksAgainAfterAFailureAndEndsOnAShortPageUntilARefresh() {
		LifeItemActivity a = open();
		ListView list = (ListView) a.findViewById(R.id.news_mlistview);
		AbPullToRefreshView pull = (AbPullToRefreshView) a.findViewById(R.id.news_pull_to_refreshview);
		assertTrue(until(() -> list.getCount() == 10));
		// With the backend stopped, the load-more request fails and must end in the
		// connection-error toast.
		BackendServer.stop();
		pull(pull, list, true);
		assertTrue(until(() -> "连接错误，请重试！".equals(ShadowToast.getTextOfLatestToast())));
		BackendServer.start();
		// A second pull after the failure must ask again, so the failure cannot have marked the
		// list as finished.
		pull(pull, list, true);
		assertTrue(until(() -> list.getCount() == 20));
		assertEquals("合川牛肉面", ((News) list.getItemAtPosition(16)).getTitle());
		pull(pull, list, true);
		// The third page brings only 2 rows (20 to 22). A page shorter than 10 marks the end of
		// the data.
		assertTrue(until(() -> list.getCount() == 22));
		pull(pull, list, true);
		// After the short page, a further pull-up hides the footer instead of asking for more.
		assertEquals(View.GONE, pull.getFooterView().getVisibility());
		// Pulling down refreshes the list back to its first 10 rows. The pull-up that follows
		// loads page two again, so the refresh cleared the end-of-data state.
		pull(pull, list, false);
		assertTrue(until(() -> list.getCount() == 10));
		pull(pull, list, true);
		assertTrue(until(() -> list.getCount() == 20));
	}

	/** The food category as LifeFragment's grid opens it. */
	private static LifeItemActivity open() {
		News type = new News();
		type.setId("21");
		type.setName("美食");
		return Robolectric.buildActivity(LifeItemActivity.class, new Intent().putExtra("life", type))
				.setup().visible().get();
	}

	/** Scrolls the list to its end (or top) and pulls the pull view up (or down) with a finger. */
	private static void pull(AbPullToRefreshView view, ListView list, boolean up) {
		list.setSelection(up ? list.getCount() - 1 : 0);
		// The pause lets the new selection take effect before the gesture starts.
		TestHost.run(100);
		long t = SystemClock.uptimeMillis();
		// Up moves the finger from y=300 to y=50, which is 250 pixels upward, and down moves it
		// from 50 to 300. The last two samples repeat the final y, so the UP lands where the last
		// MOVE ended.
		int[] ys = up ? new int[] { 300, 200, 50, 50 } : new int[] { 50, 150, 300, 300 };
		int[] actions = { MotionEvent.ACTION_DOWN, MotionEvent.ACTION_MOVE, MotionEvent.ACTION_MOVE,
				MotionEvent.ACTION_UP };
		for (int i = 0; i < 4; i++) {
			// All four events share downTime t and x=100, and each comes 20 ms after the previous
			// one.
			view.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, actions[i], 100, ys[i], 0));
		}
	}
}
