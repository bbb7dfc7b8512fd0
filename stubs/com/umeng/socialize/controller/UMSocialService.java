/*
 * Stand-in for Umeng share's com.umeng.socialize.controller.UMSocialService, written for this
 * project: only the members the app calls.
 */
package com.umeng.socialize.controller;

import android.app.Activity;
import android.content.Intent;

import com.umeng.socialize.bean.SocializeConfig;
import com.umeng.socialize.media.BaseShareContent;

/**
 * Holds what to share; openShare hands it to Android's ACTION_SEND chooser as plain text.
 */
public class UMSocialService {
	private final SocializeConfig config = new SocializeConfig();
	private BaseShareContent media;
	private String content;

	public SocializeConfig getConfig() {
		return config;
	}

	/** The default text. */
	public void setShareContent(String content) {
		this.content = content;
	}

	/** Platform content: the last one set gives the title, link and image. */
	public void setShareMedia(BaseShareContent media) {
		this.media = media;
	}

	/**
	 * Opens the chooser titled with the media title; the text is the default text (or the media
	 * text), then the link and the image URL each on their own line when not already in it.
	 */
	public void openShare(Activity activity, boolean forceLogin) {
		String title = media != null && media.getTitle() != null ? media.getTitle() : "分享";
		StringBuilder text = new StringBuilder();
		text.append(content != null ? content : media != null ? media.getShareContent() : "");
		if (media != null) {
			append(text, media.getTargetUrl());
			append(text, media.getShareImage() != null ? media.getShareImage().toUrl() : null);
		}
		Intent send = new Intent(Intent.ACTION_SEND);
		send.setType("text/plain");
		send.putExtra(Intent.EXTRA_SUBJECT, title);
		send.putExtra(Intent.EXTRA_TEXT, text.toString());
		activity.startActivity(Intent.createChooser(send, title));
	}

	private static void append(StringBuilder text, String line) {
		if (line != null && line.length() > 0 && text.indexOf(line) < 0) {
			text.append('\n').append(line);
		}
	}
}
