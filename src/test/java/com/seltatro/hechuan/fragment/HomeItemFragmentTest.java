/*
 * Exercises HomeItemFragment in a bare FragmentActivity. Once its list fills, the test checks the
 * view type of every row after the banner and taps the banner and one row of each kind. For each
 * tap it checks which detail screen starts and the id of the News it carries. The host field is
 * shared so that opened reads the same started-activity queue that the test and tap feed. The last
 * part binds a hand-made photo row into a recycled row, to check that missing pictures hide their
 * views and block clicks.
 */
package com.seltatro.hechuan.fragment;

import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.nostra13.universalimageloader.core.ImageLoader;

import com.seltatro.hechuan.TestHost;
import com.seltatro.hechuan.activity.LifeDetailActivity;
import com.seltatro.hechuan.activity.NewsDetailActivity;
import com.seltatro.hechuan.activity.PhotoDetailActivity;
import com.seltatro.hechuan.activity.SpecialNewsActivity;
import com.seltatro.hechuan.activity.VideoItemDetailActivity;
import com.seltatro.hechuan.adapter.HomeItemAdapter;
import com.seltatro.hechuan.bean.Home;
import com.seltatro.hechuan.bean.News;
import com.zm.R;

import java.io.File;
import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class HomeItemFragmentTest {
	/**
	 * Set by the test before tap or opened run; both read its started-activity queue.
	 */
	private FragmentActivity host;

	@Test
	public void sectionsInOrderAndEachRowOpensItsDetail() throws InterruptedException {
		TestHost.server();
		host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new HomeItemFragment()).commitNow();
		ListView list = (ListView) host.findViewById(R.id.mListView);
		assertTrue(until(() -> list.getCount() > 1));
		StringBuilder types = new StringBuilder();
		// Row 0 is the banner, so the digits start at row 1. For example, row 4 reads 1 and is the
		// row tapped below to open SpecialNewsActivity.
		for (int i = 1; i < list.getCount(); i++) {
			types.append(list.getAdapter().getItemViewType(i));
		}
		assertEquals("000115544233", types.toString());

		// The banner row's first child is a ViewPager holding four headlines; tapping its first
		// page opens the news with id 101.
		ViewPager banner = (ViewPager) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
		assertEquals(4, banner.getAdapter().getCount());
		banner.getChildAt(0).performClick();
		assertEquals("101", opened(NewsDetailActivity.class, "news").getId());

		assertEquals("104", tap(list, 1, NewsDetailActivity.class, "news"));
		assertEquals("501", tap(list, 4, SpecialNewsActivity.class, "special"));
		assertEquals("701", tap(list, 6, NewsDetailActivity.class, "life"));
		assertEquals("601", tap(list, 8, LifeDetailActivity.class, "life"));
		assertEquals("401", tap(list, 11, VideoItemDetailActivity.class, "video"));
		ViewGroup tour = (ViewGroup) list.getAdapter().getView(10, null, list);
		tour.findViewById(R.id.photo_item_img3).performClick();
		assertEquals("303", opened(PhotoDetailActivity.class, "image").getId());

		// A photo row without pictures, bound to a recycled row, shows none and opens nothing.
		ImageLoader.getInstance().destroy();
		// The shared loader was destroyed just before, so the disk-cache check below sees the
		// configuration this row's binding sets up and not an earlier one.
		Home empty = new Home();
		empty.setType(Home.TYPE_TOUR);
		empty.setNews(new News());
		// Passing the tour row as convertView checks that a reused row that showed pictures hides
		// them for a News with none.
		View row = new HomeItemAdapter(host, Arrays.asList(empty)).getView(0, tour, list);
		assertEquals(View.GONE, row.findViewById(R.id.photo_item_img2).getVisibility());
		row.findViewById(R.id.photo_item_img1).performClick();
		assertNull(shadowOf(host).getNextStartedActivity());
		// The image loader set up by that row caches in a folder of the storage root.
		assertEquals(new File(Environment.getExternalStorageDirectory(), "seltatro"),
				ImageLoader.getInstance().getDiskCache().getDirectory());
	}

	private String tap(ListView list, int position, Class<?> screen, String key) throws InterruptedException {
		// Taps closer than half a second of real time count as one.
		Thread.sleep(510);
		// Without the pause before it, this tap would be dropped; getNextStartedActivity would
		// then give null and opened would fail on it.
		shadowOf(list).performItemClick(position);
		return opened(screen, key).getId();
	}

	private News opened(Class<?> screen, String key) {
		// getNextStartedActivity removes the intent it returns, so each call checks a new start.
		// For life items shown by NewsDetailActivity, the isLife flag must also be set.
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(screen.getName(), next.getComponent().getClassName());
		if (key.equals("life") && screen == NewsDetailActivity.class) {
			assertTrue(next.getBooleanExtra("isLife", false));
		}
		return (News) next.getSerializableExtra(key);
	}
}
