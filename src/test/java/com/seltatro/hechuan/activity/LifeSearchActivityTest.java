/*
 * Tests the place search screen reached from a life category. search types a keyword into the
 * field and taps the button beside it. The test checks the blank-keyword toast, the result rows,
 * the footer text, paging through the footer, and the Intent a tapped row starts. A second part
 * builds a LifeListAdapter directly and checks that rebinding a recycled row to an item without a
 * picture replaces the old picture.
 */
package com.seltatro.hechuan.activity;

import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.seltatro.hechuan.TestHost;
import com.seltatro.hechuan.adapter.LifeListAdapter;
import com.seltatro.hechuan.bean.News;
import com.zm.R;

import java.util.Arrays;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LifeSearchActivityTest {

	@Before
	public void setUp() {
		TestHost.server();
	}

	@Test
	public void aChineseKeywordWithASpaceFindsItsPlaceAndNoMatchShowsNoData() {
		LifeSearchActivity a = Robolectric.buildActivity(LifeSearchActivity.class,
				new Intent().putExtra("id", "24")).setup().visible().get();
		ListView list = (ListView) a.findViewById(R.id.search_mlistview);
		// A keyword made only of spaces counts as empty and is refused with a toast.
		search(a, "  ");
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

		search(a, "书店 合川");
		// List counts include one row before the results and the footer after them. So 3 means one
		// match, at position 1, and the space inside the keyword did not stop it matching.
		assertTrue(until(() -> list.getCount() == 3));
		assertEquals("新华书店 合川店", ((News) list.getItemAtPosition(1)).getTitle());
		shadowOf(list).performItemClick(1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LifeDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("652", ((News) next.getSerializableExtra("life")).getId());

		search(a, "没有这家");
		// With no match only the two extra rows remain, and the footer's label gives the
		// no-more-data text.
		assertTrue(until(() -> list.getCount() == 2));
		ViewGroup footer = (ViewGroup) list.getChildAt(list.getChildCount() - 1);
		assertEquals("没有更多数据了", ((TextView) footer.getChildAt(0)).getText().toString());
	}

	@Test
	public void aFullPageOfResultsLoadsTheNextFromTheFooterAndAnEmptyRowShowsNoOldPicture() {
		LifeSearchActivity a = Robolectric.buildActivity(LifeSearchActivity.class,
				new Intent().putExtra("id", "21")).setup().visible().get();
		ListView list = (ListView) a.findViewById(R.id.search_mlistview);
		search(a, "合川");
		// 12 minus the two extra rows leaves 10 results, a full page, so the footer offers to load
		// more.
		assertTrue(until(() -> list.getCount() == 12));
		// The test relies on the adapter handing back the footer it shows, so the click and the
		// later visibility check both act on the live footer.
		ViewGroup footer = (ViewGroup) list.getAdapter().getView(list.getCount() - 1, null, list);
		assertEquals("查看更多", ((TextView) footer.getChildAt(0)).getText().toString());
		footer.getChildAt(0).performClick();
		// The next page brings one more result (12 to 13). Being short, it hides the load-more
		// label.
		assertTrue(until(() -> list.getCount() == 13));
		assertEquals(View.GONE, footer.getChildAt(0).getVisibility());

		// A recycled row bound to a place without a picture drops the last one.
		News bare = new News();
		// Row 1 of the list is a real result with a picture. bare is a News with no fields set.
		LifeListAdapter adapter = new LifeListAdapter(a, Arrays.asList(list.getItemAtPosition(1), bare));
		View row = adapter.getView(0, null, list);
		ImageView img = (ImageView) row.findViewById(R.id.life_list_item_img);
		// The picture counts as loaded only once the row shows a bitmap 160 pixels wide.
		assertTrue(until(() -> img.getDrawable() instanceof BitmapDrawable && ((BitmapDrawable) img.getDrawable()).getBitmap().getWidth() == 160));
		Drawable picture = img.getDrawable();
		// Rebinding the same row view to bare must replace the drawable rather than keep the
		// previous picture.
		adapter.getView(1, row, list);
		assertNotSame(picture, img.getDrawable());
	}

	/** Types the keyword and taps the search button next to it. */
	private static void search(LifeSearchActivity a, String keyword) {
		EditText et = (EditText) a.findViewById(R.id.search_content_et);
		// The button is taken as the second child of the field's parent, so the layout must keep
		// it in that place.
		et.setText(keyword);
		((ViewGroup) et.getParent()).getChildAt(1).performClick();
	}
}
