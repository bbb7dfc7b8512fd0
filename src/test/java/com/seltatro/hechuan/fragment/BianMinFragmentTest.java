/*
 * Opens the convenience-services section of the main screen and checks its tiles. It loads four
 * service tiles, and tapping one opens BianMinDetails under the service's name with its page URL
 * built from the service id. Detaching and reattaching the section rebuilds its view, and the list
 * must still hold one tile per service.
 */
package com.seltatro.hechuan.fragment;

import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.support.v4.app.Fragment;
import android.view.View;
import android.webkit.WebView;
import android.widget.GridView;
import android.widget.TextView;

import com.seltatro.hechuan.TestHost;
import com.seltatro.hechuan.activity.BianMinDetails;
import com.seltatro.hechuan.activity.MainActivity;
import com.seltatro.hechuan.bean.BianMinType;
import com.seltatro.hechuan.common.URLS;
import com.zm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BianMinFragmentTest {

	@Test
	public void aServiceTileOpensItsPageUnderItsName() {
		TestHost.server();
		MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().visible().get();
		// Index 5 selects this section on the main screen.
		main.set(5);
		GridView grid = (GridView) section(main, BianMinFragment.class).findViewById(R.id.grid);
		// The tiles come from the server, so this waits until four are listed.
		assertTrue(until(() -> grid.getAdapter().getCount() == 4));
		View tile = grid.getAdapter().getView(1, null, grid);
		assertEquals("天气预报", ((TextView) tile.findViewById(R.id.text)).getText().toString());

		// Tile 1 is the service with id 82. Its page URL is HOST plus
		// client_service!page.do?id=82, and its BianMinType travels as the "info" extra.
		grid.performItemClick(tile, 1, 0);
		Intent next = shadowOf(main).getNextStartedActivity();
		assertEquals(BianMinDetails.class.getName(), next.getComponent().getClassName());
		BianMinDetails page = Robolectric.buildActivity(BianMinDetails.class, next).setup().get();
		assertEquals("天气预报", ((TextView) page.findViewById(R.id.title_name_tv)).getText().toString());
		assertEquals(URLS.HOST + "client_service!page.do?id=82",
				shadowOf((WebView) page.findViewById(R.id.bianmin_detail_webview)).getLastLoadedUrl());
		assertEquals("82", ((BianMinType) next.getSerializableExtra("info")).getId());

		// A new view of the section lists each service once.
		Fragment section = main.getSupportFragmentManager().findFragmentById(R.id.frame_container);
		// Detaching and attaching with commitNow rebuilds the section's view at once. If the
		// reload appended to the old list instead of replacing it, the grid would show 8 tiles,
		// not 4.
		main.getSupportFragmentManager().beginTransaction().detach(section).commitNow();
		main.getSupportFragmentManager().beginTransaction().attach(section).commitNow();
		View loading = section.getView().findViewById(R.id.loading_pregress);
		// The loading view hides once the reload has finished, so counting tiles before then could
		// see a partial list.
		assertTrue(until(() -> loading.getVisibility() == View.GONE));
		assertEquals(4, ((GridView) section.getView().findViewById(R.id.grid)).getAdapter().getCount());
	}

	/** The view of the section the main screen shows. */
	static View section(MainActivity main, Class<? extends Fragment> type) {
		// 100 ms of looper time let pending fragment work and loads run first. The first fragment
		// of the given type supplies the view; if none is present, the assertion error fails the
		// test.
		TestHost.run(100);
		for (Fragment f : main.getSupportFragmentManager().getFragments()) {
			if (type.isInstance(f)) {
				return f.getView();
			}
		}
		throw new AssertionError(type + " not shown");
	}
}
