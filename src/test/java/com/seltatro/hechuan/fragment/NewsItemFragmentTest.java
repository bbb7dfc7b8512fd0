/*
 * Tests NewsItemFragment pages inside MainActivity, reached through NewsFragmentTest.news. The
 * first category has a banner row plus ten articles. It gains two more items on a footer load and
 * returns to eleven rows on refresh. The second category has no headlines and three articles, and
 * it stops paging after its short first page. Each tap is checked by the screen class started and
 * the News passed in its extra.
 */
package com.seltatro.hechuan.fragment;

import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.seltatro.hechuan.TestHost;
import com.seltatro.hechuan.activity.MainActivity;
import com.seltatro.hechuan.activity.NewsDetailActivity;
import com.seltatro.hechuan.activity.PhotoDetailActivity;
import com.seltatro.hechuan.activity.VideoItemDetailActivity;
import com.seltatro.hechuan.bean.News;
import com.zm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class NewsItemFragmentTest {
	private MainActivity main;

	@Before
	public void setUp() {
		TestHost.server();
		// Each test gets a fresh visible MainActivity, whose started-activity queue opened reads.
		main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
	}

	@Test
	public void headlinesAndPagedListOpenTheTappedItem() {
		NewsItemFragment page = (NewsItemFragment) NewsFragmentTest.news(main).fragments.get(0);
		ListView list = list(page);
		// Eleven rows are the banner row plus ten articles.
		assertTrue(until(() -> list.getCount() == 11));
		ViewPager banner = (ViewPager) ((ViewGroup) row(list, 0)).getChildAt(0);
		assertEquals(3, banner.getAdapter().getCount());
		View first = banner.getChildAt(0);
		first.performClick();
		// The text shown on the banner page must be the title of the News it opens.
		String shown = ((TextView) first.findViewById(R.id.mPlayText)).getText().toString();
		assertEquals(shown, opened(NewsDetailActivity.class, "news").getTitle());

		assertEquals("101", opened(list, 1, NewsDetailActivity.class, "news").getId());
		// Row 1 has no second image view while row 4 has one, so the adapter uses different row
		// layouts for them.
		assertNull(row(list, 1).findViewById(R.id.news_item_img2));
		assertEquals("104", opened(list, 4, NewsDetailActivity.class, "news").getId());
		assertNotNull(row(list, 4).findViewById(R.id.news_item_img2));

		// The handler is called with null, so it must not need the pull view. The next page adds
		// two rows: a photo at position 11 and a video at 12.
		page.onFooterLoad(null);
		assertTrue(until(() -> list.getCount() == 13));
		News photo = opened(list, 11, PhotoDetailActivity.class, "image");
		assertEquals("301", photo.getId());
		assertEquals("photo", photo.getType());
		assertEquals("401", opened(list, 12, VideoItemDetailActivity.class, "video").getId());

		// Refresh replaces the list with the first page again rather than adding to it.
		page.onHeaderRefresh(null);
		assertTrue(until(() -> list.getCount() == 11));
	}

	@Test
	public void aShortPageEndsThePagingAndACategoryWithoutHeadlinesHasNoBanner() {
		NewsItemFragment page = (NewsItemFragment) NewsFragmentTest.news(main).fragments.get(1);
		ListView list = list(page);
		assertTrue(until(() -> list.getCount() == 3));
		// With no header, the articles start at position 0.
		assertEquals(0, list.getHeaderViewsCount());
		assertEquals("121", opened(list, 0, NewsDetailActivity.class, "news").getId());
		// An article of a kind that no screen shows opens nothing.
		shadowOf(list).performItemClick(2);
		assertNull(shadowOf(main).getNextStartedActivity());

		AbPullToRefreshView pull = (AbPullToRefreshView) page.getView().findViewById(R.id.news_pull_to_refreshview);
		// The user pulls the list up past its end.
		long t = SystemClock.uptimeMillis();
		float h = pull.getHeight();
		// The y positions run from 90% down to 20% of the view height: a down, two moves, then an
		// up, 20 ms apart.
		float[] ys = { h * .9f, h * .8f, h * .2f, h * .2f };
		for (int i = 0; i < ys.length; i++) {
			int action = i == 0 ? MotionEvent.ACTION_DOWN : i == ys.length - 1 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
			pull.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 20, action, pull.getWidth() / 2f, ys[i], 0));
		}
		// The footer stays hidden because the first page was short, so no more pages are offered.
		assertEquals(View.GONE, pull.getFooterView().getVisibility());
	}

	private static ListView list(NewsItemFragment page) {
		return (ListView) page.getView().findViewById(R.id.news_mlistview);
	}

	private static View row(ListView list, int position) {
		return list.getAdapter().getView(position, null, list);
	}

	/**
	 * Taps a row, checks the screen started and returns the News under key.
	 */
	private News opened(ListView list, int position, Class<?> screen, String key) {
		shadowOf(list).performItemClick(position);
		return opened(screen, key);
	}

	private News opened(Class<?> screen, String key) {
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		return (News) next.getSerializableExtra(key);
	}
}
