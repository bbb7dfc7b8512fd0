/*
 * Drives the ChouJiangfragment section of MainActivity from the list to the details screen. It
 * switches to section 8 and waits for the fragment's list to hold two entries. It then taps the
 * second entry and follows the started intent into ChouJiangDetailsActivity to check the loaded
 * title and text.
 */
package com.seltatro.hechuan.fragment;

import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.seltatro.hechuan.TestHost;
import com.seltatro.hechuan.activity.ChouJiangDetailsActivity;
import com.seltatro.hechuan.activity.MainActivity;
import com.zm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class ChouJiangfragmentTest {

	@Test
	public void aDrawOfTheListShowsItsTitleAndText() {
		TestHost.server();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
		// set(8) only queues the fragment change; executePendingTransactions runs it now, so the
		// fragment list scanned below already holds the ChouJiangfragment.
		main.set(8);
		main.getSupportFragmentManager().executePendingTransactions();
		ChouJiangfragment list = null;
		// The loop keeps the last matching fragment. If none matched, list stays null and getView
		// fails with a NullPointerException.
		for (android.support.v4.app.Fragment f : main.getSupportFragmentManager().getFragments()) {
			list = f instanceof ChouJiangfragment ? (ChouJiangfragment) f : list;
		}
		ListView lv = (ListView) list.getView().findViewById(R.id.mlistview);
		assertTrue(until(() -> lv.getAdapter().getCount() == 2));

		// Position 1 is the second entry; its intent must name the details screen and carry the
		// entry's id as a string extra.
		shadowOf(lv).performItemClick(1);
		Intent open = shadowOf(main).getNextStartedActivity();
		assertEquals(ChouJiangDetailsActivity.class.getName(), open.getComponent().getClassName());
		assertEquals("972", open.getStringExtra("id"));
		// The details screen is built from that very intent, so it loads the entry with id 972.
		// The title arrives later, hence until; the content is read straight after it.
		ChouJiangDetailsActivity details = Robolectric.buildActivity(ChouJiangDetailsActivity.class, open).setup().get();
		TextView title = (TextView) details.findViewById(R.id.title);
		assertTrue(until(() -> "端午节有奖活动".equals(title.getText().toString())));
		assertTrue(((TextView) details.findViewById(R.id.content)).getText().toString().startsWith("登录后即可参与"));
	}
}
