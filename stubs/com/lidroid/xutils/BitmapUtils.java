/*
 * Stand-in for xUtils 2's com.lidroid.xutils.BitmapUtils, written for this project, with only the
 * members the app calls.
 */
package com.lidroid.xutils;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;
import android.os.Handler;
import android.os.Looper;
import android.util.LruCache;
import android.widget.ImageView;

import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.lidroid.xutils.bitmap.core.BitmapSize;

import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;
import java.util.WeakHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Loads images over HTTP on a worker thread and shows them in ImageViews. Decoded images are
 * kept in one memory cache shared by every instance; nothing is written to disk.
 */
public class BitmapUtils {
	private static final ExecutorService EXECUTOR = Executors.newFixedThreadPool(3);
	private static final Handler HANDLER = new Handler(Looper.getMainLooper());
	/** An eighth of the heap, counted in KB. */
	private static final LruCache<String, Bitmap> CACHE = new LruCache<String, Bitmap>(
			(int) (Runtime.getRuntime().maxMemory() / 1024 / 8)) {
		@Override
		protected int sizeOf(String key, Bitmap value) {
			return value.getByteCount() / 1024;
		}
	};
	/** The url each view waits for, so a recycled list row shows only its latest image. */
	private static final Map<ImageView, String> PENDING = new WeakHashMap<ImageView, String>();

	private final Context context;
	private Drawable loadingImage;
	private Drawable failedImage;
	private Bitmap.Config bitmapConfig = Bitmap.Config.RGB_565;
	private BitmapSize maxSize;
	private boolean memoryCacheEnabled = true;

	public BitmapUtils(Context context) {
		this.context = context;
		maxSize = BitmapCommonUtils.getScreenSize(context);
	}

	public BitmapUtils configDefaultLoadingImage(Drawable drawable) {
		loadingImage = drawable;
		return this;
	}

	public BitmapUtils configDefaultLoadingImage(int resId) {
		return configDefaultLoadingImage(context.getResources().getDrawable(resId));
	}

	public BitmapUtils configDefaultLoadFailedImage(Drawable drawable) {
		failedImage = drawable;
		return this;
	}

	public BitmapUtils configDefaultLoadFailedImage(int resId) {
		return configDefaultLoadFailedImage(context.getResources().getDrawable(resId));
	}

	public BitmapUtils configDefaultBitmapConfig(Bitmap.Config config) {
		bitmapConfig = config;
		return this;
	}

	/** Images are halved while half of them would still be larger than this size. */
	public BitmapUtils configDefaultBitmapMaxSize(BitmapSize size) {
		maxSize = size;
		return this;
	}

	/** Accepted for the callers; the memory cache keeps images until they are evicted. */
	public BitmapUtils configDefaultCacheExpiry(long expiry) {
		return this;
	}

	/** Accepted for the callers; this stand-in has no disk cache. */
	public BitmapUtils configDiskCacheEnabled(boolean enabled) {
		return this;
	}

	public BitmapUtils configMemoryCacheEnabled(boolean enabled) {
		memoryCacheEnabled = enabled;
		return this;
	}

	/**
	 * Shows the cached image at once; otherwise shows the loading image, fetches the url and then
	 * shows the image, or the failed image on error.
	 */
	public void display(final ImageView view, final String url) {
		Bitmap cached = CACHE.get(url);
		if (cached != null) {
			PENDING.remove(view);
			view.setImageBitmap(cached);
			return;
		}
		PENDING.put(view, url);
		view.setImageDrawable(loadingImage);
		final Bitmap.Config config = bitmapConfig;
		final BitmapSize size = maxSize;
		final boolean keep = memoryCacheEnabled;
		EXECUTOR.execute(new Runnable() {
			@Override
			public void run() {
				Bitmap bitmap = null;
				try {
					bitmap = load(url, config, size);
				} catch (Exception e) {
					e.printStackTrace();
				}
				if (bitmap != null && keep) {
					CACHE.put(url, bitmap);
				}
				final Bitmap result = bitmap;
				HANDLER.post(new Runnable() {
					@Override
					public void run() {
						if (!url.equals(PENDING.get(view))) {
							return;
						}
						PENDING.remove(view);
						if (result != null) {
							view.setImageBitmap(result);
						} else {
							view.setImageDrawable(failedImage);
						}
					}
				});
			}
		});
	}

	/** Empties the memory cache. */
	public void clearCache() {
		CACHE.evictAll();
	}

	/** Fetches and decodes the image; null when the answer is not 2xx or not an image. */
	private static Bitmap load(String url, Bitmap.Config config, BitmapSize size) throws Exception {
		HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
		byte[] data;
		try {
			conn.setConnectTimeout(15 * 1000);
			conn.setReadTimeout(15 * 1000);
			int code = conn.getResponseCode();
			if (code < 200 || code >= 300) {
				return null;
			}
			data = HttpUtils.readAll(conn.getInputStream());
		} finally {
			conn.disconnect();
		}
		BitmapFactory.Options opts = new BitmapFactory.Options();
		opts.inJustDecodeBounds = true;
		BitmapFactory.decodeByteArray(data, 0, data.length, opts);
		opts.inSampleSize = 1;
		while (opts.outWidth / (opts.inSampleSize * 2) > size.getWidth()
				&& opts.outHeight / (opts.inSampleSize * 2) > size.getHeight()) {
			opts.inSampleSize *= 2;
		}
		opts.inJustDecodeBounds = false;
		opts.inPreferredConfig = config;
		return BitmapFactory.decodeByteArray(data, 0, data.length, opts);
	}
}
