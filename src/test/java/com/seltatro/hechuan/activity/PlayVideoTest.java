/*
 * Tests the video player screen. play builds PlayVideo with a "video" extra, and the test reads
 * from ShadowVideoView the URI the view was given and its playback state. Network addresses are
 * played as given, bare paths become file URIs, and with no active network the screen shows a
 * toast and sets no video. tap sends one down and one up event to toggle the control panel.
 */
package com.seltatro.hechuan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;

import com.seltatro.hechuan.common.URLS;
import com.seltatro.hechuan.view.CustomVideoView;
import com.zm.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowVideoView;

@RunWith(RobolectricTestRunner.class)
public class PlayVideoTest {

	@Test
	public void playsTheAddressTheNewsPageHandsOnAndATapTogglesTheControls() {
		PlayVideo a = play(URLS.HOST + "upload/video.mp4");
		CustomVideoView video = (CustomVideoView) a.findViewById(R.id.video);
		ShadowVideoView shadow = shadowOf(video);
		assertEquals(URLS.HOST + "upload/video.mp4", shadow.getVideoURIString());
		assertEquals(ShadowVideoView.START, shadow.getCurrentVideoState());
		// Once playback starts, both the loading panel and the control panel are hidden.
		assertEquals(View.GONE, a.findViewById(R.id.load_relat).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.all_relate).getVisibility());
		// Each tap flips the control panel: the first shows it and the second hides it again.
		tap(video);
		assertEquals(View.VISIBLE, a.findViewById(R.id.all_relate).getVisibility());
		tap(video);
		assertEquals(View.GONE, a.findViewById(R.id.all_relate).getVisibility());
	}

	@Test
	public void aPathIsPlayedAsAFileAndNothingPlaysOffline() {
		assertEquals("file:///sdcard/a.mp4", shadowOf((CustomVideoView) play("/sdcard/a.mp4").findViewById(R.id.video)).getVideoURIString());
		// A null active network leaves the device offline for the rest of this test. Setting it
		// after the first play means only the second play is affected.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		PlayVideo offline = play(URLS.HOST + "upload/video.mp4");
		assertEquals("请检查网络连接后重试！", ShadowToast.getTextOfLatestToast());
		// A null URI shows the view was never given a video.
		assertNull(shadowOf((CustomVideoView) offline.findViewById(R.id.video)).getVideoURIString());
	}

	private static PlayVideo play(String video) {
		Intent intent = new Intent(RuntimeEnvironment.getApplication(), PlayVideo.class).putExtra("video", video);
		return Robolectric.buildActivity(PlayVideo.class, intent).setup().visible().get();
	}

	private static void tap(View v) {
		long t = SystemClock.uptimeMillis();
		// Down and up at the same point (10,10), 50 ms apart, form a short tap rather than a drag.
		v.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
		v.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 10, 10, 0));
	}
}
