/*
 * Tests the splash screen and the main screen with its navigation drawer. choose opens the drawer
 * and clicks a menu row, then settle lets the drawer slide shut. visible returns the one fragment
 * showing in the frame container and fails if it finds two. The tests cover four things: splash
 * handing over to MainActivity with or without the backend, switching sections, the order of the
 * back key (close drawer, return to news, ask for a second back), and a recreated activity.
 */
package com.seltatro.hechuan.activity;

import static com.seltatro.hechuan.TestHost.run;
import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.widget.DrawerLayout;
import android.view.View;
import android.widget.ListView;

import com.seltatro.hechuan.TestHost;
import com.seltatro.hechuan.app.AppStart;
import com.seltatro.hechuan.fragment.BianMinFragment;
import com.seltatro.hechuan.fragment.NewsFragment;
import com.seltatro.hechuan.fragment.PhotoItemFragment;
import com.zm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

	@Before
	public void setUp() {
		TestHost.server();
	}

	@Test
	public void splashLeadsIntoMainWhereTheDrawerSwitchesSections() {
		AppStart splash = Robolectric.buildActivity(AppStart.class).setup().get();
		// peekNextStartedActivity leaves the Intent queued, so the next line can still take it.
		assertTrue(until(() -> shadowOf(splash).peekNextStartedActivity() != null));
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().visible().get();
		// News is the section shown first.
		assertTrue(visible(main) instanceof NewsFragment);
		// Drawer row 3 is the photo section.
		choose(main, 3);
		assertEquals("图说", main.getSupportActionBar().getTitle());
		assertTrue(visible(main) instanceof PhotoItemFragment);
		choose(main, 0);
		assertTrue(visible(main) instanceof NewsFragment);
		// After visiting news, photos and news again, 2 fragments in the container means returning
		// to news reused its fragment rather than adding another.
		int sections = 0;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			sections += f != null && f.getId() == R.id.frame_container ? 1 : 0;
		}
		assertEquals("each section is added once", 2, sections);
	}

	@Test
	public void splashGoesStraightOnWithoutAnAnswer() {
		// Without any answer from the backend, the splash must still finish and start
		// MainActivity.
		BackendServer.stop();
		try {
			AppStart splash = Robolectric.buildActivity(AppStart.class).setup().get();
			assertTrue(until(() -> splash.isFinishing()));
			assertEquals(MainActivity.class.getName(),
					shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
		} finally {
			BackendServer.start();
		}
	}

	@Test
	public void backClosesTheDrawerThenReturnsToNewsThenAsksForASecondBack() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		// Drawer row 5 is the section whose title is checked below. The first back press only
		// closes the drawer and leaves that section showing.
		choose(main, 5);
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		View menu = main.findViewById(R.id.lv_drawer_menu);
		// Passing false opens the drawer at once, without animation.
		drawer.openDrawer(menu, false);
		main.onBackPressed();
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(menu));
		assertEquals("便民", main.getSupportActionBar().getTitle());
		// Back from a section other than news returns to news and shows no toast.
		main.onBackPressed();
		run(100);
		assertEquals("新闻", main.getSupportActionBar().getTitle());
		assertTrue(visible(main) instanceof NewsFragment);
		assertNull(ShadowToast.getTextOfLatestToast());
		// Back on news only shows the toast asking for another press, and the activity stays open.
		main.onBackPressed();
		assertEquals("再点一次，退出今日合川！", ShadowToast.getTextOfLatestToast());
		assertFalse(main.isFinishing());
	}

	@Test
	public void aRecreatedMainStartsAtNewsAndStillShowsOneSectionAtATime() {
		ActivityController<MainActivity> c = Robolectric.buildActivity(MainActivity.class).setup().visible();
		choose(c.get(), 3);
		// recreate tears the activity down and builds a new one. c.get() then returns the new
		// instance, which starts at news, not at the photos chosen before.
		c.recreate();
		MainActivity main = c.get();
		assertTrue(visible(main) instanceof NewsFragment);
		choose(main, 5);
		// After recreation, choosing row 5 must still show exactly one section, which visible
		// asserts.
		assertTrue(visible(main) instanceof BianMinFragment);
	}

	/** Taps a section in the drawer, as a user would: open it, tap the row, let it close. */
	private static void choose(MainActivity main, int position) {
		DrawerLayout drawer = (DrawerLayout) main.findViewById(R.id.drawer_layout);
		ListView menu = (ListView) main.findViewById(R.id.lv_drawer_menu);
		drawer.openDrawer(menu, false);
		shadowOf(menu).performItemClick(position);
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(menu));
	}

	/** Lets the drawer's slide run as the frames that draw it would (the host draws none). */
	private static void settle(DrawerLayout drawer) {
		// 60 rounds at 16 ms each cover about one second of frames at 60 per second, with
		// computeScroll advancing the slide each round.
		for (int i = 0; i < 60; i++) {
			drawer.computeScroll();
			run(16);
		}
	}

	private static Fragment visible(MainActivity main) {
		Fragment shown = null;
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			// A fragment counts only when it sits in the frame container and isVisible. Null
			// entries in the list are skipped.
			if (f != null && f.getId() == R.id.frame_container && f.isVisible()) {
				assertNull("one section at a time", shown);
				shown = f;
			}
		}
		return shown;
	}
}
