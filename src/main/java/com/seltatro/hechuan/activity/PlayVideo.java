/*
 * Plays one video full screen from the "video" extra, treating strings that contain "http" as
 * network addresses and anything else as a local path. initControls hides the four buttons, sets
 * up the MediaController and touch handling, then starts playback. A tap toggles an overlay and
 * the controller. The play listener clears the overlay and the loading layout once playback is
 * running.
 */
package com.seltatro.hechuan.activity;

import android.app.Activity;
import android.content.Context;
import android.graphics.PointF;
import android.net.Uri;
import android.os.Bundle;
import android.view.MotionEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageButton;
import android.widget.MediaController;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.Toast;

import com.umeng.socialize.bean.RequestType;
import com.umeng.socialize.controller.UMServiceFactory;
import com.umeng.socialize.controller.UMSocialService;
import com.seltatro.hechuan.utils.NetworkUtils;
import com.seltatro.hechuan.view.CustomVideoView;
import com.zm.R;

public class PlayVideo extends Activity implements View.OnClickListener {

	private CustomVideoView videoPlayer;
	private MediaController mController;
	private ImageButton download_btn, info_btn, back_btn, share_btn;
	private String video = "";
	private ScrollView scroll_view;
	private Context context;
	private RelativeLayout all_relat, load_relat;
	/**
	 * Obtained once per instance; the share button passes it the raw video string.
	 */
	final UMSocialService umController = UMServiceFactory
			.getUMSocialService("com.umeng.share", RequestType.SOCIAL);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// requestWindowFeature must run before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.column_video);
		context = this;
		video = getIntent().getStringExtra("video");
		getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
				WindowManager.LayoutParams.FLAG_FULLSCREEN);
		initControls();
	}

	private void initControls() {
		videoPlayer = (CustomVideoView) findViewById(R.id.video);
		all_relat = (RelativeLayout) findViewById(R.id.all_relate);
		back_btn = (ImageButton) findViewById(R.id.back);
		info_btn = (ImageButton) findViewById(R.id.info);
		load_relat = (RelativeLayout) findViewById(R.id.load_relat);
		scroll_view = (ScrollView) findViewById(R.id.sv_info);
		download_btn = (ImageButton) findViewById(R.id.download);
		share_btn = (ImageButton) findViewById(R.id.share);
		info_btn.setOnClickListener(this);
		back_btn.setOnClickListener(this);
		download_btn.setOnClickListener(this);
		share_btn.setOnClickListener(this);
		download_btn.setVisibility(View.GONE);
		share_btn.setVisibility(View.GONE);
		info_btn.setVisibility(View.GONE);
		back_btn.setVisibility(View.GONE);
		initVideo();
		playVideo(video);
	}

	private void initVideo() {
		mController = new MediaController(context);
		videoPlayer.setMediaController(mController);
		// The controller is linked both ways so its buttons drive this player.
		mController.setMediaPlayer(videoPlayer);
		videoPlayer.setPlayPauseListener(new CustomVideoView.PlayPauseListener() {

			@Override
			public void onPlay() {
				// The overlay and loading layout are hidden, and the controller shown for its
				// default time, only once isPlaying is true.
				if (videoPlayer.isPlaying()) {
					all_relat.setVisibility(View.GONE);
					load_relat.setVisibility(View.GONE);
					mController.show();
				}
			}

			@Override
			public void onPause() {

			}

		});
		videoPlayer.setOnTouchListener(new View.OnTouchListener() {
			PointF downP = new PointF();
			PointF curP = new PointF();

			public boolean onTouch(View v, MotionEvent event) {

				curP.x = event.getX();
				curP.y = event.getY();

				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					downP.x = event.getX();
					downP.y = event.getY();
				}

				// A tap is a release within 5 pixels of the press on both axes; for example, down
				// at (100,200) and up at (103,198). Hiding also closes the info panel, and show(0)
				// keeps the controller up until the next tap hides it.
				if (event.getAction() == MotionEvent.ACTION_UP) {
					if (Math.abs(downP.x - curP.x) < 5
							&& Math.abs(downP.y - curP.y) < 5) {

						if (all_relat.getVisibility() == View.VISIBLE) {
							all_relat.setVisibility(View.GONE);
							scroll_view.setVisibility(View.GONE);
							mController.hide();
						} else {
							all_relat.setVisibility(View.VISIBLE);
							mController.show(0);
						}
					}
					return true;
				}
				// Returning true consumes every event, so the video view's own touch handling
				// never runs and only this toggle controls the overlay.
				return true;
			}
		});
	}

	public void playVideo(String video) {
		// The network check applies to local files too, so without a connection nothing plays.
		if (NetworkUtils.isNetworkAvailable(this)) {
			load_relat.setVisibility(View.VISIBLE);
			// 为VideoView指定数据源
			if (video != null && !video.equals("") && video.contains("http")) {
				videoPlayer.setVideoURI(Uri.parse(video));
			} else {
				videoPlayer.setVideoURI(Uri.parse("file://" + video));
			}
			// 开始播放
			try {
				videoPlayer.start();
			} catch (Exception e) {
				Toast.makeText(context, e.toString(), Toast.LENGTH_SHORT)
						.show();
			}
		} else {
			Toast.makeText(context, "请检查网络连接后重试！", Toast.LENGTH_SHORT).show();
		}

	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.back:
			finish();
			break;

		case R.id.info:
			if (scroll_view.getVisibility() == View.VISIBLE) {
				scroll_view.setVisibility(View.GONE);
			} else {
				scroll_view.setVisibility(View.VISIBLE);
			}
			break;

		case R.id.share:
			// Appending "" turns a null video into the text "null".
			umController.setShareContent(video + "");
			umController.openShare(this, false);
			break;

		// The download button has no case here, so its clicks do nothing.
		default:
			break;
		}

	}

}
