package com.seltatro.hechuan.activity;

import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.seltatro.hechuan.TestHost;
import com.seltatro.hechuan.bean.News;
import com.zm.R;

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
		search(a, "  ");
		assertEquals("请输入关键字", ShadowToast.getTextOfLatestToast());

		search(a, "书店 合川");
		assertTrue(until(() -> list.getCount() == 3));
		assertEquals("新华书店 合川店", ((News) list.getItemAtPosition(1)).getTitle());
		shadowOf(list).performItemClick(1);
		Intent next = shadowOf(a).getNextStartedActivity();
		assertEquals(LifeDetailActivity.class.getName(), next.getComponent().getClassName());
		assertEquals("652", ((News) next.getSerializableExtra("life")).getId());

		search(a, "没有这家");
		assertTrue(until(() -> list.getCount() == 2));
		ViewGroup footer = (ViewGroup) list.getChildAt(list.getChildCount() - 1);
		assertEquals("没有更多数据了", ((TextView) footer.getChildAt(0)).getText().toString());
	}

	/** Types the keyword and taps the search button next to it. */
	private static void search(LifeSearchActivity a, String keyword) {
		EditText et = (EditText) a.findViewById(R.id.search_content_et);
		et.setText(keyword);
		((ViewGroup) et.getParent()).getChildAt(1).performClick();
	}
}
