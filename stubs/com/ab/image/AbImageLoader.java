/*
 * Stand-in for AndBase's com.ab.image.AbImageLoader, written for this project: only the members
 * the app calls.
 */
package com.ab.image;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images over HTTP on worker threads and sets them on the main thread. Decoded bitmaps are
 * kept in a small memory cache shared by all loaders. A recycled ImageView only gets the image of
 * the last url displayed into it.
 */
public class AbImageLoader {
	private static final ExecutorService executor = Executors.newFixedThreadPool(3);
	private static final LruCache<String, Bitmap> cache = new LruCache<String, Bitmap>(8 * 1024 * 1024) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount();
		}
	};
	private final Handler handler = new Handler(Looper.getMainLooper());
	private int loadingImage;
	private int errorImage;
	private int emptyImage;

	public AbImageLoader(Context context) {
	}

	public void setLoadingImage(int resId) {
		loadingImage = resId;
	}

	public void setErrorImage(int resId) {
		errorImage = resId;
	}

	public void setEmptyImage(int resId) {
		emptyImage = resId;
	}

	/** Shows the loading image, then the downloaded one (or the error image). */
	public void display(final ImageView imageView, final String url) {
		imageView.setTag(url);
		if (url == null || url.trim().length() == 0) {
			setResource(imageView, emptyImage);
			return;
		}
		Bitmap cached = cache.get(url);
		if (cached != null) {
			imageView.setImageBitmap(cached);
			return;
		}
		setResource(imageView, loadingImage);
		executor.execute(new Runnable() {
			@Override
			public void run() {
				final Bitmap bitmap = download(url);
				if (bitmap != null) {
					cache.put(url, bitmap);
				}
				handler.post(new Runnable() {
					@Override
					public void run() {
						if (!url.equals(imageView.getTag())) {
							return;
						}
						if (bitmap != null) {
							imageView.setImageBitmap(bitmap);
						} else {
							setResource(imageView, errorImage);
						}
					}
				});
			}
		});
	}

	private static Bitmap download(String url) {
		HttpURLConnection conn = null;
		try {
			conn = (HttpURLConnection) new URL(url).openConnection();
			conn.setConnectTimeout(10000);
			conn.setReadTimeout(20000);
			if (conn.getResponseCode() / 100 != 2) {
				return null;
			}
			InputStream in = conn.getInputStream();
			try {
				return BitmapFactory.decodeStream(in);
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return null;
		} finally {
			if (conn != null) {
				conn.disconnect();
			}
		}
	}

	private static void setResource(ImageView imageView, int resId) {
		if (resId != 0) {
			imageView.setImageResource(resId);
		}
	}
}
