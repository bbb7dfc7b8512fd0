/*
 * Covers the vote detail screen for poll 901 under Robolectric. It loads four candidates from the
 * server, and a logged-in vote raises both the shown count and the count a fresh screen reads.
 * Votes are refused without login or on a repeat. The detail, single-candidate and results screens
 * opened from it are also checked. Rows are rebuilt from the adapter each time they are read, so
 * assertions see the list's current data without a layout pass.
 */
package com.seltatro.hechuan.activity;

import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltatro.hechuan.TestHost;
import com.zm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class TouPiaoDetailsActivityTest {

	@Before
	public void setUp() {
		// Runs before every test, since each case loads its list from TestHost's server.
		TestHost.server();
	}

	@Test
	public void voteRaisesTheShownCountAndTheServersAndTheLinksOpen() {
		TestHost.login();
		TouPiaoDetailsActivity a = open();
		ImageView img = (ImageView) a.findViewById(R.id.toupiao_img);
		// Waits until the poll's picture has loaded as a 160 px wide bitmap.
		assertTrue("its picture", until(() -> img.getDrawable() instanceof BitmapDrawable
				&& ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 160));
		ListView lv = (ListView) a.findViewById(R.id.lv);
		assertEquals("张师傅", text(row(lv, 0), R.id.content));
		assertEquals("编号：1", text(row(lv, 0), R.id.toupiao_title));
		vote(lv, 0);
		assertEquals("投票成功", ShadowToast.getTextOfLatestToast());
		// The shown count changes right after the server accepts the vote.
		assertEquals("13", text(row(lv, 0), R.id.count));
		// A second screen reads the count from the server, so the vote was stored there and not
		// only in the list.
		assertEquals("the server keeps it", "13", text(row((ListView) open().findViewById(R.id.lv), 0), R.id.count));

		a.findViewById(R.id.details).performClick();
		// next checks which screen the tap started and returns its Intent to build that screen.
		DetailsActivity rules = Robolectric.buildActivity(DetailsActivity.class, next(a, DetailsActivity.class)).setup().get();
		assertEquals("最美合川人评选", ((TextView) rules.findViewById(R.id.title)).getText().toString());
		assertEquals("评选身边的好人好事，每人每项投票一次。",
				((TextView) rules.findViewById(R.id.content)).getText().toString().trim());

		// Position 2 holds candidate number 3; the search test below finds the same name by typing
		// 3.
		shadowOf(lv).performItemClick(2);
		TouPiaoItemdetailsActivity one = Robolectric.buildActivity(TouPiaoItemdetailsActivity.class,
				next(a, TouPiaoItemdetailsActivity.class)).setup().get();
		assertEquals("王老师", ((TextView) one.findViewById(R.id.name)).getText().toString());
		assertEquals("山区支教十年。", ((TextView) one.findViewById(R.id.content)).getText().toString().trim());

		a.findViewById(R.id.jieguo).performClick();
		TouPiaoJieGuoActivity results = Robolectric.buildActivity(TouPiaoJieGuoActivity.class,
				next(a, TouPiaoJieGuoActivity.class)).setup().visible().get();
		GridView grid = (GridView) results.findViewById(R.id.grid);
		// The results grid lists all four candidates, with the voted one showing 13.
		assertEquals(4, grid.getAdapter().getCount());
		View first = grid.getAdapter().getView(0, null, grid);
		assertEquals("张师傅", text(first, R.id.name));
		assertEquals("13", text(first, R.id.count));
	}

	@Test
	public void voteNeedsLoginAndARefusalShowsItsMsg() {
		TouPiaoDetailsActivity a = open();
		ListView lv = (ListView) a.findViewById(R.id.lv);
		// Without a login the vote button opens the login screen and counts nothing.
		row(lv, 1).findViewById(R.id.toupiao).performClick();
		assertEquals(LoginActivity.class.getName(), shadowOf(a).getNextStartedActivity().getComponent().getClassName());
		TestHost.login();
		vote(lv, 1);
		assertEquals("10", text(row(lv, 1), R.id.count));
		vote(lv, 2);
		// A repeat vote is refused with the server's message, and the count keeps its earlier
		// value of 15.
		assertEquals("您已经投过票了", ShadowToast.getTextOfLatestToast());
		assertEquals("15", text(row(lv, 2), R.id.count));
	}

	@Test
	public void aVoteAfterASearchOrACancelStillCounts() {
		TestHost.login();
		TouPiaoDetailsActivity a = open();
		ListView lv = (ListView) a.findViewById(R.id.lv);
		Button find = (Button) a.findViewById(R.id.find);
		find.performClick();
		// With the number field empty, the search button keeps its label and the list is
		// unchanged.
		assertEquals("an empty search does nothing", "搜索", find.getText().toString());
		((EditText) a.findViewById(R.id.edit_bianhao)).setText("3");
		// Searching for number 3 narrows the list to one row and turns the button into cancel.
		find.performClick();
		assertEquals("取消", find.getText().toString());
		assertEquals(1, lv.getAdapter().getCount());
		assertEquals("王老师", text(row(lv, 0), R.id.content));
		vote(lv, 0);
		// A vote on the filtered row updates that row.
		assertEquals("16", text(row(lv, 0), R.id.count));

		// Cancel restores all four rows, and the full list's row 2 shows the 16 set during the
		// search.
		find.performClick();
		assertEquals("搜索", find.getText().toString());
		assertEquals(4, lv.getAdapter().getCount());
		assertEquals("16", text(row(lv, 2), R.id.count));
		server.BackendServer.reset();
		vote(lv, 3);
		assertEquals("8", text(row(lv, 3), R.id.count));
	}

	private static TouPiaoDetailsActivity open() {
		// Built visible with poll id 901; the helper returns only once all four rows have loaded.
		TouPiaoDetailsActivity a = Robolectric.buildActivity(TouPiaoDetailsActivity.class,
				new Intent().putExtra("id", "901")).setup().visible().get();
		assertTrue(until(() -> ((ListView) a.findViewById(R.id.lv)).getAdapter().getCount() == 4));
		return a;
	}

	/** Taps the row's vote button and waits for the server's answer. */
	private static void vote(ListView lv, int position) {
		// Clears toasts so the wait below ends on this vote's answer.
		ShadowToast.reset();
		row(lv, position).findViewById(R.id.toupiao).performClick();
		assertTrue(until(() -> ShadowToast.getTextOfLatestToast() != null));
	}

	/** The row as the list shows it now. */
	private static View row(ListView lv, int position) {
		// A null convertView makes the adapter build a new row from its current data.
		return lv.getAdapter().getView(position, null, lv);
	}

	private static String text(View row, int id) {
		return ((TextView) row.findViewById(id)).getText().toString();
	}

	private static Intent next(TouPiaoDetailsActivity a, Class<?> screen) {
		// Fails if the tap started a different screen.
		Intent i = shadowOf(a).getNextStartedActivity();
		assertEquals(screen.getName(), i.getComponent().getClassName());
		return i;
	}
}
