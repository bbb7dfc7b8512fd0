/*
 * Tests VideoFragment and its VideoItemFragment pages. The section test opens the fragment from
 * MainActivity's drawer and checks its two category tabs, the first page's rows and their 16:9
 * image height. It also checks that a tab tap moves the pager and a row tap opens
 * VideoItemDetailActivity. The other tests host fragments in a bare FragmentActivity through host.
 * They cover paging with a failed load in between, an offline start after an online one, and a
 * start with no answer.
 */
package com.seltatro.hechuan.fragment;

import static com.seltatro.hechuan.TestHost.run;
import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.seltatro.hechuan.TestHost;
import com.seltatro.hechuan.activity.MainActivity;
import com.seltatro.hechuan.activity.VideoItemDetailActivity;
import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.bean.NewsType;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.view.LoadingProgress;
import com.zm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VideoFragmentTest {

	@Before
	public void setUp() {
		TestHost.server();
	}

	@Test
	public void videoSectionShowsCategoryTabsWhosePagesListTheirVideosAndOpenThem() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		main.set(4);
		run(100);
		// Keeps the last VideoFragment found; video stays null if the section switch added none.
		VideoFragment video = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			video = f instanceof VideoFragment ? (VideoFragment) f : video;
		}
		LinearLayout tabs = (LinearLayout) video.getView().findViewById(R.id.hsv_content);
		assertTrue(until(() -> tabs.getChildCount() == 2));
		assertEquals("合川新闻", ((TextView) tabs.getChildAt(0).findViewById(R.id.nav_name)).getText());
		assertEquals("城市宣传", ((TextView) tabs.getChildAt(1).findViewById(R.id.nav_name)).getText());
		ListView first = list(video.fragments.get(0));
		assertTrue(until(() -> first.getCount() == 10));
		View row = first.getAdapter().getView(0, null, first);
		assertEquals("合川新闻联播", text(row, R.id.video_item_name_tv));
		assertEquals("05:20", text(row, R.id.video_item_length_tv));
		assertEquals("新闻", text(row, R.id.video_item_sign_tv));
		// For example, a screen width of 1080 gives 1080 * 9 / 16 = 607 after integer division.
		assertEquals("16:9 at the screen's width", new ColumValue(main).getScreenW() * 9 / 16,
				row.findViewById(R.id.video_item_img).getLayoutParams().height);
		// Binding row 1 into the recycled row 0 view checks that a video without a sign hides the
		// label the earlier row showed.
		assertEquals(View.GONE, first.getAdapter().getView(1, row, first).findViewById(R.id.video_item_sign_tv).getVisibility());

		tabs.getChildAt(1).performClick();
		assertEquals(1, ((ViewPager) video.getView().findViewById(R.id.pager)).getCurrentItem());
		ListView second = list(video.fragments.get(1));
		assertTrue(until(() -> second.getCount() == 2));
		// Position 1 in the second category is the video with id 405.
		shadowOf(second).performItemClick(1);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(VideoItemDetailActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("405", ((News) open.getSerializableExtra("video")).getId());
	}

	@Test
	public void loadMoreAppendsTheNextPageAndAFailedLoadSkipsNone() {
		VideoItemFragment page = new VideoItemFragment();
		NewsType type = new NewsType();
		type.setId("41");
		// The category is set before hosting, which starts the page's first load of ten rows.
		page.setData(type);
		host(page);
		ListView list = list(page);
		assertTrue(until(() -> list.getCount() == 10));
		AbPullToRefreshView pull = (AbPullToRefreshView) page.getView().findViewById(R.id.news_pull_to_refreshview);
		// With the server stopped, the next-page load ends in a connection-error toast. The
		// finally block restarts the server even if the wait fails.
		BackendServer.stop();
		try {
			page.onFooterLoad(pull);
			assertTrue(until(() -> "连接错误，请重试！".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			BackendServer.start();
		}
		// The retry adds exactly one row, titled as the next page's item, so the failed attempt
		// skipped no page.
		page.onFooterLoad(pull);
		assertTrue(until(() -> list.getCount() == 11));
		assertEquals("秋收时节", ((News) list.getItemAtPosition(10)).getTitle());
		// Refresh replaces the eleven rows with the first page's ten.
		page.onHeaderRefresh(pull);
		assertTrue(until(() -> list.getCount() == 10));
	}

	@Test
	public void offlineTheCategoriesAndListsComeFromTheCache() {
		VideoFragment online = new VideoFragment();
		host(online);
		// The online fragment must build both pages and fill the first before the network is cut.
		assertTrue(until(() -> online.fragments.size() == 2 && list(online.fragments.get(0)).getCount() == 10));
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		VideoFragment offline = new VideoFragment();
		host(offline);
		// The offline toast and the two tabs are there at once, while the first page's view
		// arrives later, hence until.
		assertEquals("请检查网络后重试！", ShadowToast.getTextOfLatestToast());
		assertEquals(2, ((LinearLayout) offline.getView().findViewById(R.id.hsv_content)).getChildCount());
		assertTrue(until(() -> offline.fragments.get(0).getView() != null));
		assertEquals(10, list(offline.fragments.get(0)).getCount());
	}

	@Test
	public void withoutAnAnswerAndNothingCachedItSaysNoData() {
		BackendServer.stop();
		try {
			// With no server and no earlier load in this test, the fragment shows the error toast
			// and keeps its progress view visible with the no-data text.
			VideoFragment video = new VideoFragment();
			host(video);
			assertTrue(until(() -> "连接错误，请重试！".equals(ShadowToast.getTextOfLatestToast())));
			LoadingProgress progress = (LoadingProgress) video.getView().findViewById(R.id.loading_progress);
			assertEquals(View.VISIBLE, progress.getVisibility());
			assertEquals("暂无数据", ((TextView) progress.getChildAt(1)).getText().toString());
		} finally {
			BackendServer.start();
		}
	}

	private static void host(Fragment fragment) {
		// commitNow runs the transaction synchronously, so the fragment's view exists when host
		// returns.
		FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().visible().get();
		activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
	}

	private static ListView list(Fragment page) {
		return (ListView) page.getView().findViewById(R.id.news_mlistview);
	}

	private static CharSequence text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText();
	}
}
