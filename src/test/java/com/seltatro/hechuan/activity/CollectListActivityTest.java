package com.seltatro.hechuan.activity;

import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.lidroid.xutils.DbUtils;
import com.seltatro.hechuan.TestHost;
import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.utils.DBUtils;
import com.zm.R;

import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class CollectListActivityTest {

	/** Each test gets a database of its own app, and leaves its own to no later test. */
	@Before
	@After
	public void freshDatabase() {
		TestHost.server();
		DBUtils.db = null;
		// Both cached handles are dropped, so nothing held over from an earlier test's application
		// is reused.
		ReflectionHelpers.setStaticField(DbUtils.class, "instance", null);
	}

	@Test
	public void theMembersFavouritesPageByPageEachOpeningItsScreen() throws Exception {
		TestHost.login();
		// Each row gives the favourite id, the type posted, the detail screen it must open and the
		// extra key under which that screen's News travels.
		String[][] kinds = { { "511", "special", "NewsDetailActivity", "special" }, { "601", "around", "LifeDetailActivity", "life" },
				{ "701", "aroundNews", "NewsDetailActivity", "life" }, { "301", "photo", "PhotoDetailActivity", "image" },
				{ "401", "video", "VideoItemDetailActivity", "video" }, { "110", "news", "NewsDetailActivity", "news" } };
		// Nine news favourites, 101 to 109, are posted first, so the six kinds below are the
		// newest and head the list.
		for (int i = 101; i < 110; i++)
			post(URLS.COLLECT_ADD, "cid=" + i + "&memberId=1&type=news&title=n" + i);
		for (String[] k : kinds)
			post(URLS.COLLECT_ADD, "cid=" + k[0] + "&memberId=1&type=" + k[1] + "&title=" + k[1]);
		CollectListActivity a = Robolectric.buildActivity(CollectListActivity.class).setup().visible().get();
		ListView list = (ListView) a.findViewById(R.id.news_listview);
		// The first page holds URLS.PAGESIZE favourites plus two more rows: the header at position
		// 0 and the footer at the end.
		assertTrue(until(() -> list.getAdapter().getCount() == 2 + URLS.PAGESIZE));
		((ViewGroup) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list)).getChildAt(0).performClick();
		// The count reaching 2 + 15 shows that the footer tap appended the remaining favourites
		// rather than reloading the first page.
		assertTrue("the second page, not the first again", until(() -> list.getAdapter().getCount() == 2 + 15));
		// Posted first, n101 is the oldest and sits at position 15, the last row before the
		// footer.
		assertEquals("n101", title(list, 15));
		for (int i = 0; i < kinds.length; i++) {
			// The first kind posted is at position 6 and the last at position 1, so kinds[i] is at
			// kinds.length - i; for example, i = 5, the news 110, is at 1.
			shadowOf(list).performItemClick(kinds.length - i);
			Intent next = shadowOf(a).getNextStartedActivity();
			assertEquals(kinds[i][2], next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
			assertEquals(kinds[i][0], ((News) next.getSerializableExtra(kinds[i][3])).getId());
		}
	}

	@Test
	public void loggedOutShowsTheLocalFavourites() throws Exception {
		CollectListActivity a = Robolectric.buildActivity(CollectListActivity.class).setup().visible().get();
		ListView list = (ListView) a.findViewById(R.id.news_listview);
		assertEquals(View.VISIBLE, a.findViewById(R.id.collect_loading_progress).getVisibility());
		pull(list);
		TextView header = (TextView) ((ViewGroup) list.getAdapter().getView(0, null, list)).getChildAt(0);
		// The pulled header is row 0, and its text gaining the last-update wording is taken as the
		// refresh having completed.
		assertTrue("a pull with nothing saved ends", until(() -> header.getText().toString().contains("上次更新")));

		News local = new News();
		local.setId("102");
		local.setTitle("钓鱼城景区迎来春节客流高峰");
		local.setType("news");
		DBUtils.getInstance(RuntimeEnvironment.getApplication()).dbu.save(local);
		// A new activity is built so the saved row is read when the screen is created; the first
		// list is not reused.
		a = Robolectric.buildActivity(CollectListActivity.class).setup().visible().get();
		ListView saved = (ListView) a.findViewById(R.id.news_listview);
		assertEquals(local.getTitle(), title(saved, 1));
		// With a local favourite present, the loading indicator is hidden, unlike the empty case
		// above.
		assertEquals(View.GONE, a.findViewById(R.id.collect_loading_progress).getVisibility());
		shadowOf(saved).performItemClick(1);
		assertEquals("102", ((News) shadowOf(a).getNextStartedActivity().getSerializableExtra("news")).getId());
	}

	private static String title(ListView list, int position) {
		View row = list.getAdapter().getView(position, null, list);
		return ((TextView) row.findViewById(R.id.collect_item_title)).getText().toString();
	}

	/** Pulls the list down as a finger does. */
	private static void pull(ListView list) {
		long t = SystemClock.uptimeMillis();
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 100, 10, 0));
		for (int y = 30; y <= 410; y += 20)
			list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_MOVE, 100, y, 0));
		list.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_UP, 100, 410, 0));
	}

	/** Posts a form to the server stand-in as the app's own screens do. */
	static void post(String url, String form) throws Exception {
		HttpURLConnection c = (HttpURLConnection) new URL(url).openConnection();
		c.setDoOutput(true);
		try (OutputStream out = c.getOutputStream()) {
			out.write(form.getBytes("UTF-8"));
		}
		// A non-200 answer fails the calling test at once, before any screen is opened.
		assertEquals(200, c.getResponseCode());
	}
}
