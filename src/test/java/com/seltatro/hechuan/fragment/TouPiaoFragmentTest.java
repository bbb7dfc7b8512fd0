/*
 * Tests TouPiaoFragment as MainActivity's section 6. The list loads two votes, and row 1 shows its
 * title and end time. Overlapping page and refresh calls leave two rows, and a tap opens
 * TouPiaoDetailsActivity with the vote id.
 */
package com.seltatro.hechuan.fragment;

import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.seltatro.hechuan.TestHost;
import com.seltatro.hechuan.activity.MainActivity;
import com.seltatro.hechuan.activity.TouPiaoDetailsActivity;
import com.zm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class TouPiaoFragmentTest {

	@Test
	public void votesPageRefreshAndOpenOne() {
		TestHost.server();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		main.set(6);
		// The helper from BianMinFragmentTest gives the view of the TouPiaoFragment section.
		View view = BianMinFragmentTest.section(main, TouPiaoFragment.class);
		ListView lv = (ListView) view.findViewById(R.id.mlistview);
		assertTrue(until(() -> lv.getAdapter().getCount() == 2));
		View row = lv.getAdapter().getView(1, null, lv);
		assertEquals("我心中的合川美食", ((TextView) row.findViewById(R.id.toupiao_title)).getText().toString());
		assertEquals("截止时间：2026-12-31", ((TextView) row.findViewById(R.id.endTime)).getText().toString());

		TouPiaoFragment f = (TouPiaoFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
		AbPullToRefreshView pull = (AbPullToRefreshView) view.findViewById(R.id.pull_to_refreshview);
		// Clears earlier toasts before the load calls.
		ShadowToast.reset();
		// A next-page load, a refresh and a second next-page load overlap; run(1500) lets all of
		// them finish before the list is counted.
		f.onFooterLoad(pull);
		f.onHeaderRefresh(pull);
		f.onFooterLoad(pull);
		TestHost.run(1500);
		assertEquals("a next page appends, a refresh replaces", 2, lv.getAdapter().getCount());

		shadowOf(lv).performItemClick(1);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(TouPiaoDetailsActivity.class.getName(), next.getComponent().getClassName());
		// Row 1 passes its id, 902, as a string extra.
		assertEquals("902", next.getStringExtra("id"));
	}
}
