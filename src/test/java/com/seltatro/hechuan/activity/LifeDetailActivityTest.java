package com.seltatro.hechuan.activity;

import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ab.view.sliding.AbSlidingPlayView;
import com.seltatro.hechuan.TestHost;
import com.seltatro.hechuan.bean.News;
import com.zm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LifeDetailActivityTest {

	@Before
	public void setUp() {
		TestHost.server();
	}

	@Test
	public void detailShowsThePlaceWithItsGalleryAndDialer() {
		LifeDetailActivity a = open();
		TextView name = (TextView) a.findViewById(R.id.life_detail_name_tv);
		assertTrue(until(() -> "合川桃片老店".equals(name.getText().toString())));
		assertEquals("地址：合阳城街道南园路1号", text(a, R.id.life_detail_address_tv));
		assertEquals("营业时间：08:00-21:00", text(a, R.id.life_detail_capita_tv));
		assertEquals("电话：023-42800001", text(a, R.id.life_detail_phone_tv));
		assertEquals("详情：百年老字号，现做桃片。", text(a, R.id.life_detail_dec_tv));

		AbSlidingPlayView slides = (AbSlidingPlayView) a.findViewById(R.id.life_sliding_view);
		// The slider's second child holds one view per picture, which makes three for this place.
		assertEquals(3, ((ViewGroup) slides.getChildAt(1)).getChildCount());
		TestHost.run(100);
		((ViewGroup) slides.getChildAt(0)).getChildAt(1).performClick();
		Intent gallery = shadowOf(a).getNextStartedActivity();
		assertEquals(ImageDisplayActivity.class.getName(), gallery.getComponent().getClassName());
		ImageDisplayActivity pictures = Robolectric.buildActivity(ImageDisplayActivity.class, gallery).setup().get();
		// The second picture was tapped, so the gallery opens on it and its counter reads 2/3.
		assertEquals("2/3", text(pictures, R.id.num));
		ViewGroup pager = (ViewGroup) pictures.findViewById(R.id.pager);
		// Only the first page child is checked, and the wait lasts until its image has loaded.
		assertTrue(until(() -> ((ImageView) pager.getChildAt(0)).getDrawable() != null));

		a.findViewById(R.id.life_detail_phone_tv).performClick();
		Intent dial = shadowOf(a).getNextStartedActivity();
		assertEquals(Intent.ACTION_DIAL, dial.getAction());
		// The dialer gets the bare number, without the label prefix shown on screen.
		assertEquals("tel:023-42800001", dial.getDataString());
	}

	@Test
	public void theAddressNavigatesFromTheLocationFix() {
		// The fix is set on the host's LocationManager before the screen is built, and these two
		// values reappear as the six-decimal start coordinates expected below.
		Location here = new Location(LocationManager.GPS_PROVIDER);
		here.setLatitude(29.97);
		here.setLongitude(106.27);
		shadowOf((LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE))
				.simulateLocation(here);
		LifeDetailActivity a = open();
		TextView name = (TextView) a.findViewById(R.id.life_detail_name_tv);
		// The fix comes from another thread: tap until it has come.
		assertTrue(until(() -> name.getText().length() > 0 && a.findViewById(R.id.life_detail_address_tv)
				.performClick() && shadowOf(a).peekNextStartedActivity() != null));
		Intent nav = shadowOf(a).getNextStartedActivity();
		assertEquals(LifeDetailNavigator.class.getName(), nav.getComponent().getClassName());
		LifeDetailNavigator route = Robolectric.buildActivity(LifeDetailNavigator.class, nav).setup().get();
		ViewGroup root = (ViewGroup) route.findViewById(android.R.id.content);
		String shown = ((TextView) ((ViewGroup) root.getChildAt(0)).getChildAt(0)).getText().toString();
		assertEquals("起点：我的位置\n（29.970000, 106.270000）\n\n终点：合阳城街道南园路1号\n（29.972000, 106.276000）", shown);
	}

	@Test
	public void withoutALocationTheAddressSaysSo() {
		LifeDetailActivity a = open();
		TextView name = (TextView) a.findViewById(R.id.life_detail_name_tv);
		// Waiting for the name first means the tap reaches a loaded screen, where only the
		// location fix is missing.
		assertTrue(until(() -> name.getText().length() > 0));
		a.findViewById(R.id.life_detail_address_tv).performClick();
		assertEquals("未获取到坐标信息", ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void commentsFromTheBarAndFromItsCommentListLeadBackToThePlace() {
		TestHost.login();
		LifeDetailActivity a = open();
		TextView count = (TextView) a.findViewById(R.id.title_comments_tv);
		assertTrue(until(() -> "0人跟帖".equals(count.getText().toString())));
		comment(a, "桃片很香");
		count.performClick();
		Intent list = shadowOf(a).getNextStartedActivity();
		assertEquals(CommentListActivity.class.getName(), list.getComponent().getClassName());
		// The second comment is written in the comment list's own bar, on the screen built from
		// the intent that the count tap started.
		comment(Robolectric.buildActivity(CommentListActivity.class, list).setup().visible().get(), "还会再来");

		MyCommentsListActivity mine = Robolectric.buildActivity(MyCommentsListActivity.class).setup().visible().get();
		ListView rows = (ListView) mine.findViewById(R.id.comment_list_lv);
		// Four rows hold the two comments at positions 1 and 2, with one row before them and one
		// after; both comments lead back to LifeDetailActivity, whichever screen they were written
		// on.
		assertTrue(until(() -> rows.getCount() == 4));
		for (int i = 1; i <= 2; i++) {
			shadowOf(rows).performItemClick(i);
			assertEquals(LifeDetailActivity.class.getName(),
					shadowOf(mine).getNextStartedActivity().getComponent().getClassName());
		}
	}

	/** Writes a comment in the screen's comment bar and sends it. */
	private static void comment(Activity a, String text) {
		// Clearing the toasts first means the wait sees this comment's success toast and not an
		// earlier one.
		ShadowToast.reset();
		((EditText) a.findViewById(R.id.comment_edit_text)).setText(text);
		a.findViewById(R.id.comment_commit_btn).performClick();
		assertTrue(until(() -> "评论成功！".equals(ShadowToast.getTextOfLatestToast())));
	}

	/** The first place of the food list, as LifeItemActivity hands it on. */
	private static LifeDetailActivity open() {
		News place = new News();
		place.setId("601");
		place.setTitle("合川桃片老店");
		place.setType("around");
		return Robolectric.buildActivity(LifeDetailActivity.class,
				new Intent().putExtra("life", place).putExtra("isLife", true)).setup().visible().get();
	}

	private static String text(Activity a, int id) {
		return ((TextView) a.findViewById(id)).getText().toString();
	}
}
