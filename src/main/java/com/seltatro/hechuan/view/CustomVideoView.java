package com.seltatro.hechuan.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that tells a PlayPauseListener when it is started or paused. start() also runs
 * when a video requested to play becomes prepared, so onPlay comes again once it really plays.
 */
public class CustomVideoView extends VideoView {
	private PlayPauseListener listener;

	public CustomVideoView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public void setPlayPauseListener(PlayPauseListener listener) {
		this.listener = listener;
	}

	@Override
	public void start() {
		super.start();
		if (listener != null) {
			listener.onPlay();
		}
	}

	@Override
	public void pause() {
		super.pause();
		if (listener != null) {
			listener.onPause();
		}
	}

	public interface PlayPauseListener {
		void onPlay();

		void onPause();
	}
}
