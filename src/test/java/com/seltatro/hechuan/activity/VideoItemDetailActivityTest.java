/*
 * Plays a video under Robolectric. ShadowMediaPlayer stands in for MediaPlayer, and a create
 * listener captures the newest player. The tests cover playback of the server's video with its
 * details, pause and resume through the surface lifecycle, and the pause and rewind on completion.
 * They also cover full-screen landscape handled within the same activity, and the toasts shown
 * when the server does not answer or there is no network. Surface callbacks are fired by hand on
 * the FakeSurfaceHolder, because the test must drive them itself.
 */
package com.seltatro.hechuan.activity;

import static com.seltatro.hechuan.TestHost.run;
import static com.seltatro.hechuan.TestHost.until;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.media.MediaPlayer;
import android.net.ConnectivityManager;
import android.os.Process;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.widget.CheckBox;
import android.widget.SeekBar;
import android.widget.TextView;

import com.seltatro.hechuan.TestHost;
import com.seltatro.hechuan.bean.News;
import com.seltatro.hechuan.common.ColumValue;
import com.seltatro.hechuan.common.URLS;
import com.zm.R;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowMediaPlayer.MediaInfo;
import org.robolectric.shadows.ShadowMediaPlayer.State;
import org.robolectric.shadows.ShadowProcess;
import org.robolectric.shadows.ShadowSurfaceView.FakeSurfaceHolder;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.util.DataSource;

import server.BackendServer;

@RunWith(RobolectricTestRunner.class)
public class VideoItemDetailActivityTest {

	/**
	 * Set by the create listener to the latest player and its shadow.
	 */
	private MediaPlayer player;
	private ShadowMediaPlayer shadow;

	@Before
	public void setUp() {
		TestHost.server();
		// ShadowMediaPlayer only plays sources registered beforehand; this one lasts 120000 ms
		// with no preparation delay.
		ShadowMediaPlayer.addMediaInfo(DataSource.toDataSource(URLS.HOST + "upload/video.mp4"), new MediaInfo(120000, 0));
		ShadowMediaPlayer.setCreateListener((p, s) -> {
			player = p;
			shadow = s;
		});
	}

	@Test
	public void playsTheServersVideoWithItsDetailsAndResumesWhereItWasLeft() {
		ActivityController<VideoItemDetailActivity> c = Robolectric.buildActivity(VideoItemDetailActivity.class, open()).setup().visible();
		VideoItemDetailActivity a = c.get();
		assertTrue(until(() -> shadow.getState() == State.STARTED));
		assertEquals(DataSource.toDataSource(URLS.HOST + "upload/video.mp4"), shadow.getDataSource());
		assertEquals("本周合川要闻一览。", ((TextView) a.findViewById(R.id.video_detail_dec_tv)).getText());
		// Each tab is sized to match the underline image's width.
		assertEquals("each tab is as wide as the underline", a.findViewById(R.id.video_detail_rvdivide_img).getWidth(),
				a.findViewById(R.id.video_detail_right_rbtn).getWidth());
		// After 30 seconds of looper time the loading view is gone and the seek bar has moved to
		// at least 20.
		run(30000);
		assertEquals(View.GONE, a.findViewById(R.id.video_loading).getVisibility());
		assertTrue(((SeekBar) a.findViewById(R.id.seekbar)).getProgress() >= 20);
		// Checking this box pauses playback and unchecking it restarts it.
		CheckBox pause = (CheckBox) a.findViewById(R.id.issrt);
		pause.setChecked(true);
		assertEquals(State.PAUSED, shadow.getState());
		pause.setChecked(false);
		assertEquals(State.STARTED, shadow.getState());

		int at = player.getCurrentPosition();
		FakeSurfaceHolder holder = shadowOf((SurfaceView) a.findViewById(R.id.surface)).getFakeSurfaceHolder();
		// Stopping the activity does not fire surface callbacks here, so surfaceDestroyed is
		// called by hand, and the player ends up STOPPED.
		c.pause().stop();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceDestroyed(holder);
		}
		assertEquals(State.STOPPED, shadow.getState());
		// After restart and resume the surface is recreated by hand, and playback starts again no
		// earlier than the position saved before stopping.
		c.restart().resume();
		for (SurfaceHolder.Callback cb : holder.getCallbacks()) {
			cb.surfaceCreated(holder);
		}
		assertTrue(until(() -> shadow.getState() == State.STARTED));
		assertTrue("resumed at " + player.getCurrentPosition() + ", left at " + at, player.getCurrentPosition() >= at);

		// On completion the pause box is checked, the player pauses, and the position rewinds to
		// 0.
		shadow.invokeCompletionListener();
		run(100);
		assertTrue(pause.isChecked());
		assertEquals(State.PAUSED, shadow.getState());
		assertEquals(0, player.getCurrentPosition());

		c.pause().stop().destroy();
		assertFalse("closing the screen kills nothing", ShadowProcess.wasKilled(Process.getGidForName("com.sub.hechuan")));
	}

	@Test
	public void fullScreenTurnsThisScreenToLandscapeAndBack() {
		ActivityController<VideoItemDetailActivity> c = Robolectric.buildActivity(VideoItemDetailActivity.class, open()).setup().visible();
		VideoItemDetailActivity a = c.get();
		// In landscape the surface's width is set to this stored screen height.
		int height = new ColumValue(a).getScreenH();
		CheckBox full = (CheckBox) a.findViewById(R.id.quanping);
		full.setChecked(true);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE, a.getRequestedOrientation());
		// Switches the resources to landscape before delivering the configuration change.
		RuntimeEnvironment.setQualifiers("+land");
		c.configurationChange();
		// The activity handles the change itself, so the same instance keeps the player.
		assertSame("the player keeps playing in the same screen", a, c.get());
		assertEquals(View.INVISIBLE, a.findViewById(R.id.video_commentView).getVisibility());
		assertEquals(View.GONE, a.findViewById(R.id.video_detail_pager_liner).getVisibility());
		assertEquals(height, a.findViewById(R.id.surface).getLayoutParams().width);
		// Unchecking returns to portrait, which shows the comment view and the tab row again.
		full.setChecked(false);
		assertEquals(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT, a.getRequestedOrientation());
		RuntimeEnvironment.setQualifiers("+port");
		c.configurationChange();
		assertEquals(View.VISIBLE, a.findViewById(R.id.video_commentView).getVisibility());
		assertEquals(View.VISIBLE, a.findViewById(R.id.video_detail_pager_liner).getVisibility());
	}

	@Test
	public void withoutAnAnswerNothingPlaysAndTheUserIsTold() {
		// With the server stopped, loading the details fails with a connection-error toast. The
		// server is started again in finally, since later tests need it.
		BackendServer.stop();
		try {
			Robolectric.buildActivity(VideoItemDetailActivity.class, open()).setup();
			assertTrue(until(() -> "连接错误，请重试！".equals(ShadowToast.getTextOfLatestToast())));
		} finally {
			BackendServer.start();
		}
		// With no active network, the network toast is shown during setup, so no wait is needed.
		shadowOf((ConnectivityManager) RuntimeEnvironment.getApplication()
				.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
		Robolectric.buildActivity(VideoItemDetailActivity.class, open()).setup();
		assertEquals("请检查网络后重试！", ShadowToast.getTextOfLatestToast());
		run(1000);
		assertEquals(State.IDLE, shadow.getState());
	}

	/** The extra VideoItemFragment hands on: the tapped row's News. */
	private static Intent open() {
		News video = new News();
		video.setId("401");
		video.setTitle("合川新闻联播");
		video.setType("video");
		// Carries a News with id 401 and type video under the "video" extra.
		return new Intent(RuntimeEnvironment.getApplication(), VideoItemDetailActivity.class).putExtra("video", video);
	}
}
