/*
 * Tests NewsFragment inside MainActivity. The screen has one tab per news category in a horizontal
 * strip, a ViewPager of category pages, and an indicator image. The indicator's slide animation
 * must end under the selected tab, whether the tab is tapped or the pager is dragged. The offline
 * test first expects a no-data message with an empty cache. It then fills the cache online and
 * expects a later offline start to rebuild the tabs and a page's list from it. news is shared with
 * NewsItemFragmentTest.
 */
package com.seltatro.hechuan.fragment;

import static com.seltatro.hechuan.TestHost.run;
import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Matrix;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.Transformation;
import android.widget.ListView;
import android.widget.TextView;

import com.seltatro.hechuan.TestHost;
import com.seltatro.hechuan.activity.MainActivity;
import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.view.LoadingProgress;
import com.zm.R;

import java.io.File;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class NewsFragmentTest {

	@Before
	public void setUp() {
		TestHost.server();
	}

	@Test
	public void aTabPerCategoryAndTheIndicatorFollowsTapsAndSwipes() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		assertEquals(3, news(main).fragments.size());
		ViewGroup tabs = (ViewGroup) main.findViewById(R.id.hsv_content);
		assertEquals("合川要闻|社会民生|文化旅游", names(tabs));
		ViewPager pager = (ViewPager) main.findViewById(R.id.pager);
		// Every tab is taken to share the first tab's width, so tab n's indicator target is n
		// times that width.
		int width = tabs.getChildAt(0).getWidth();

		tabs.getChildAt(2).performClick();
		assertEquals(2, pager.getCurrentItem());
		assertSelected(tabs, 2, 2 * width);

		// Ten drags of a fifteenth of the pager width each move it two thirds of a page to the
		// right, toward the previous page, so on release it settles from item 2 on item 1. The 40
		// computeScroll steps of 16 ms let that settle scroll finish.
		pager.beginFakeDrag();
		for (int i = 0; i < 10; i++) {
			pager.fakeDragBy(pager.getWidth() / 15f);
			run(16);
		}
		pager.endFakeDrag();
		for (int i = 0; i < 40; i++) {
			pager.computeScroll();
			run(16);
		}
		assertEquals(1, pager.getCurrentItem());
		assertSelected(tabs, 1, width);
	}

	@Test
	public void offlineTheCachedCategoriesAndArticlesShow() {
		ConnectivityManager network = (ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE);
		// Kept so the network can be restored after the empty-cache check.
		NetworkInfo online = network.getActiveNetworkInfo();
		shadowOf(network).setActiveNetworkInfo(null);
		MainActivity first = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		run(100);
		LoadingProgress progress = (LoadingProgress) first.findViewById(R.id.loading_progress);
		assertEquals("with nothing cached, no data", "暂无数据", ((TextView) progress.getChildAt(1)).getText().toString());
		shadowOf(network).setActiveNetworkInfo(online);

		Robolectric.buildActivity(MainActivity.class).setup().visible();
		// The existence of this one file signals that the online start has written its cache;
		// run(500) gives pending work time before the network is cut again.
		File cache = new File(RuntimeEnvironment.getApplication().getFilesDir(), "cache/news_2_0");
		assertTrue(until(() -> cache.exists()));
		run(500);
		shadowOf(network).setActiveNetworkInfo(null);
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		run(100);
		assertEquals("请检查网络后重试！", ShadowToast.getTextOfLatestToast());
		assertEquals("合川要闻|社会民生|文化旅游", names((ViewGroup) main.findViewById(R.id.hsv_content)));
		ListView list = (ListView) news(main).fragments.get(1).getView().findViewById(R.id.news_mlistview);
		// Header views such as the banner are subtracted, leaving the three cached articles.
		assertEquals(3, list.getCount() - list.getHeaderViewsCount());
		// The first article, below the (empty) banner, opens that article.
		shadowOf(list).performItemClick(list.getHeaderViewsCount());
		assertEquals("121", ((News) shadowOf(main).getNextStartedActivity().getSerializableExtra("news")).getId());
	}

	/**
	 * Finds the NewsFragment and waits until it has built its category pages; fails if the
	 * activity has no news screen.
	 */
	static NewsFragment news(MainActivity main) {
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof NewsFragment) {
				NewsFragment news = (NewsFragment) f;
				assertTrue(until(() -> news.fragments.size() > 0));
				return news;
			}
		}
		throw new AssertionError("no news screen");
	}

	private static String names(ViewGroup tabs) {
		String names = "";
		for (int i = 0; i < tabs.getChildCount(); i++) {
			// Joins the tab labels with bars; for example, three tabs give a|b|c.
			names += (i > 0 ? "|" : "") + ((TextView) tabs.getChildAt(i).findViewById(R.id.nav_name)).getText();
		}
		return names;
	}

	/** The selected tab alone has the title colour, and the indicator ends under it. */
	private static void assertSelected(ViewGroup tabs, int selected, int x) {
		// Exactly the selected tab must have the toolbar colour, and every other tab must not.
		int red = tabs.getResources().getColor(R.color.toolbar_color);
		for (int i = 0; i < tabs.getChildCount(); i++) {
			TextView name = (TextView) tabs.getChildAt(i).findViewById(R.id.nav_name);
			assertEquals(i == selected, name.getCurrentTextColor() == red);
		}
		Animation slide = tabs.getRootView().findViewById(R.id.img1).getAnimation();
		slide.initialize(0, 0, 0, 0);
		Transformation t = new Transformation();
		// A time far past the animation's length gives its end state, whose x translation must
		// match x within 1 px.
		slide.getTransformation(Long.MAX_VALUE / 2, t);
		float[] m = new float[9];
		t.getMatrix().getValues(m);
		assertEquals(x, m[Matrix.MTRANS_X], 1);
	}
}
