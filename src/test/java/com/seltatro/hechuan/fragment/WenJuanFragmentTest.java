/*
 * Runs the questionnaire list under Robolectric from list to detail screen. The test calls
 * TestHost.server() and opens MainActivity, and after set(7) it expects a WenJuanFragment among
 * the activity's fragments. That fragment's ListView must fill with two entries, and asking for
 * one more page must leave it at two. Clicking the first entry must start WenJuanDetailsActivity,
 * whose title and content must show. Pressing submit there must start CanJiaWenJuanActivity with
 * the questionnaire's id.
 */
package com.seltatro.hechuan.fragment;

import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.pullview.AbPullToRefreshView;
import com.seltatro.hechuan.TestHost;
import com.seltatro.hechuan.activity.CanJiaWenJuanActivity;
import com.seltatro.hechuan.activity.MainActivity;
import com.seltatro.hechuan.activity.WenJuanDetailsActivity;
import com.zm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class WenJuanFragmentTest {

	@Test
	public void aQuestionnaireOfTheListShowsItsTextAndLeadsToItsQuestions() {
		TestHost.server();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		main.set(7);
		// Runs the transaction started by set(7) now, so the fragment is attached and has a view
		// before the search below.
		main.getSupportFragmentManager().executePendingTransactions();
		WenJuanFragment list = null;
		// Keeps the last WenJuanFragment found; if there is none, list stays null and the next
		// statement throws.
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			list = f instanceof WenJuanFragment ? (WenJuanFragment) f : list;
		}
		ListView lv = (ListView) list.getView().findViewById(R.id.mlistview);
		// The entries arrive asynchronously, so the count is checked through until rather than
		// read once.
		assertTrue(until(() -> lv.getAdapter().getCount() == 2));
		// The next page is empty: the list keeps what it has.
		list.onFooterLoad((AbPullToRefreshView) list.getView().findViewById(R.id.pull_to_refreshview));
		TestHost.run(1000);
		assertEquals(2, lv.getAdapter().getCount());

		shadowOf(lv).performItemClick(0);
		// Robolectric records the started activity instead of launching it, so the details screen
		// is built by hand from that intent.
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(WenJuanDetailsActivity.class.getName(), open.getComponent().getClassName());
		WenJuanDetailsActivity details = Robolectric.buildActivity(WenJuanDetailsActivity.class, open).setup().get();
		TextView title = (TextView) details.findViewById(R.id.title);
		assertTrue(until(() -> "交通安全知识问卷".equals(title.getText().toString())));
		assertEquals("答对全部题目即可登记参加活动。",
				((TextView) details.findViewById(R.id.content)).getText().toString().trim());
		details.findViewById(R.id.submit).performClick();
		// As with the list click, the intent from submit is only read back and checked, not
		// followed.
		Intent take = shadowOf(details).getNextStartedActivity();
		assertEquals(CanJiaWenJuanActivity.class.getName(), take.getComponent().getClassName());
		assertEquals("951", take.getStringExtra("id"));
	}
}
