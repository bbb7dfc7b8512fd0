/*
 * Tests LifeFragment hosted on its own. Categories fill a four-cell grid and headlines fill a
 * sliding view, and each tap must start the matching screen with its News or flag. The second test
 * loads once online and then cuts the network. It expects a fresh fragment to show the same four
 * categories while toasting the offline message.
 */
package com.seltatro.hechuan.fragment;

import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.FragmentActivity;
import android.view.ViewGroup;
import android.widget.GridView;

import com.ab.view.sliding.AbSlidingPlayView;
import com.seltatro.hechuan.TestHost;
import com.seltatro.hechuan.activity.LifeItemActivity;
import com.seltatro.hechuan.activity.NewsDetailActivity;
import com.seltatro.hechuan.bean.News;
import com.zm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LifeFragmentTest {

	@Before
	public void setUp() {
		// Runs before each test, so both start with TestHost's server in place.
		TestHost.server();
	}

	@Test
	public void categoriesAndHeadlinesOpenTheirScreens() {
		FragmentActivity host = show();
		GridView grid = (GridView) host.findViewById(R.id.life_gv);
		assertTrue(until(() -> grid.getAdapter().getCount() == 4));
		AbSlidingPlayView slides = (AbSlidingPlayView) host.findViewById(R.id.life_sliding_view);
		// Once the headlines load, the sliding view's second child must hold two entries.
		assertEquals(2, ((ViewGroup) slides.getChildAt(1)).getChildCount());

		// Grid cell 0 starts LifeItemActivity with the first category as its life extra.
		shadowOf(grid).performItemClick(0);
		Intent next = shadowOf(host).getNextStartedActivity();
		assertEquals(LifeItemActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("美食", ((News) next.getSerializableExtra("life")).getName());

		// After TestHost.run, tapping the first slide opens the headline with id 701 in
		// NewsDetailActivity, flagged as a life item.
		TestHost.run(100);
		((ViewGroup) slides.getChildAt(0)).getChildAt(0).performClick();
		next = shadowOf(host).getNextStartedActivity();
		assertEquals(NewsDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("701", ((News) next.getSerializableExtra("life")).getId());
		assertTrue(next.getBooleanExtra("isLife", false));

		// The more link starts a screen whose intent has lifeNews set to true.
		host.findViewById(R.id.life_more_tv).performClick();
		assertTrue(shadowOf(host).getNextStartedActivity().getBooleanExtra("lifeNews", false));
	}

	@Test
	public void offlineShowsTheCachedCopy() {
		GridView first = (GridView) show().findViewById(R.id.life_gv);
		assertTrue(until(() -> first.getAdapter().getCount() == 4));
		// The active network is cleared only after the first load has filled the grid, so the
		// second fragment has an earlier load to fall back on.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		FragmentActivity host = show();
		// Checked at once, without until, so the cached categories are in place as soon as
		// commitNow returns.
		assertEquals(4, ((GridView) host.findViewById(R.id.life_gv)).getAdapter().getCount());
		assertEquals("请检查网络后重试！", ShadowToast.getTextOfLatestToast());
	}

	/** The life section as MainActivity adds it: one LifeFragment in a FragmentActivity. */
	private static FragmentActivity show() {
		FragmentActivity host = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
		// commitNow runs the transaction synchronously, so the fragment's views exist when show
		// returns.
		host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, new LifeFragment())
				.commitNow();
		return host;
	}
}
