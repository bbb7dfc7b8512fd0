/*
 * Tests PhotoItemFragment, opened from MainActivity's drawer as section 3. Gallery rows show
 * either three pictures, or one picture next to a count. A tap opens PhotoDetailActivity, whose
 * pager is swiped by synthetic touches and whose counter follows the page. The second test pulls
 * the list up at its end to append pages until a short page hides the footer. It then pulls down
 * at the top to refresh back to the first page. drag supplies every gesture, both to the list's
 * pull view and to the photo pager.
 */
package com.seltatro.hechuan.fragment;

import static com.seltatro.hechuan.TestHost.run;
import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.seltatro.hechuan.TestHost;
import com.seltatro.hechuan.activity.MainActivity;
import com.seltatro.hechuan.activity.PhotoDetailActivity;
import com.seltatro.hechuan.photoview.HackyViewPager;
import com.zm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class PhotoItemFragmentTest {

	@Before
	public void setUp() {
		TestHost.server();
	}

	@Test
	public void aGalleryOpensASwipeablePagerOfItsPictures() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		ListView list = (ListView) galleries(main).findViewById(R.id.mlistview);
		assertTrue(until(() -> list.getAdapter().getCount() == 10));
		// Child 0 is the three-picture gallery and child 1 a two-picture one.
		View three = list.getChildAt(0), one = list.getChildAt(1);
		assertEquals("钓鱼城春色", ((TextView) three.findViewById(R.id.photo_item_name_tv)).getText());
		assertTrue("a gallery shows three pictures", until(() -> loaded(three, R.id.photo_item_img_rd)));
		assertEquals("2pics", ((TextView) one.findViewById(R.id.photo_item_piccount_tv)).getText());
		// With two pictures, the right-hand picture is hidden and only the main picture loads,
		// next to a count text.
		assertEquals(View.GONE, one.findViewById(R.id.photo_item_img_rt).getVisibility());
		assertTrue("two pictures show one", until(() -> loaded(one, R.id.photo_item_img)));

		shadowOf(list).performItemClick(0);
		Intent open = shadowOf(main).getNextStartedActivity();
		// The detail screen is built from the started intent, so it shows the tapped gallery.
		PhotoDetailActivity detail = Robolectric.buildActivity(PhotoDetailActivity.class, open).setup().visible().get();
		HackyViewPager pager = (HackyViewPager) detail.findViewById(R.id.photo_pager);
		TextView counter = (TextView) detail.findViewById(R.id.photo_num_tv);
		assertTrue(until(() -> "1/3".equals(counter.getText().toString())));
		assertEquals("钓鱼城春色", ((TextView) detail.findViewById(R.id.photo_title_tv)).getText());
		assertTrue(until(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null));
		// Dragging left by 60% of the width from 80% across passes the half-page point; run(500)
		// lets the pager settle on page 1.
		drag(pager, pager.getWidth() * 0.8f, pager.getHeight() / 2, -pager.getWidth() * 0.6f, 0);
		run(500);
		assertEquals(1, pager.getCurrentItem());
		assertEquals("2/3", counter.getText().toString());
	}

	@Test
	public void aPullUpAtTheEndAddsTheNextPageUntilOneIsShort() {
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		AbPullToRefreshView pull = (AbPullToRefreshView) galleries(main).findViewById(R.id.pull_to_refreshview);
		ListView list = (ListView) pull.findViewById(R.id.mlistview);
		assertTrue(until(() -> list.getAdapter().getCount() == 10));
		pullUp(list, pull);
		// The second page holds one gallery, so ten rows become eleven and that short page is the
		// last.
		assertTrue(until(() -> list.getAdapter().getCount() == 11));
		pullUp(list, pull);
		assertEquals("a short page was the last", View.GONE, pull.getFooterView().getVisibility());
		// Back at the top, a downward drag of 300 px refreshes and leaves only the first page's
		// ten.
		list.setSelection(0);
		run(100);
		drag(pull, pull.getWidth() / 2, 10, 0, 300);
		assertTrue(until(() -> list.getAdapter().getCount() == 10));
	}

	/** Opens the galleries section, as the drawer does, and gives its view. */
	private static View galleries(MainActivity main) {
		// set(3) switches the drawer section; run(100) lets the switch land before the fragments
		// are scanned.
		main.set(3);
		run(100);
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (f instanceof PhotoItemFragment) {
				return f.getView();
			}
		}
		throw new AssertionError("no galleries section");
	}

	private static boolean loaded(View row, int id) {
		ImageView img = (ImageView) row.findViewById(id);
		// A picture counts as loaded only when it is visible and has a drawable.
		return img.getVisibility() == View.VISIBLE && img.getDrawable() != null;
	}

	private static void pullUp(ListView list, View pull) {
		// Selecting the last row brings the list to its end before the upward drag that loads
		// more.
		list.setSelection(list.getCount() - 1);
		run(100);
		drag(pull, pull.getWidth() / 2, pull.getHeight() - 10, 0, -300);
	}

	/** A finger put down at (x, y) and moved by (dx, dy) in a few steps, then lifted. */
	private static void drag(View v, float x, float y, float dx, float dy) {
		long t = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		// Five moves 10 ms apart split the offset evenly; for example, a dx of -600 moves x by
		// -120 each step. The up comes at 60 ms at the full offset.
		for (int i = 1; i <= 5; i++) {
			v.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x + dx * i / 5, y + dy * i / 5, 0));
		}
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 60, MotionEvent.ACTION_UP, x + dx, y + dy, 0));
	}
}
