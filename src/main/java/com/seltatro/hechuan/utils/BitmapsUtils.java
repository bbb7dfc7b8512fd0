/*
 * Configures xUtils BitmapUtils to decode in RGB_565 with a one-day cache expiry and both memory
 * and disk caching on. The static factory returns a bare instance; the constructor wraps one with
 * its context. Displaying goes through the Universal Image Loader singleton, which is set up again
 * before each display.
 */
package com.seltatro.hechuan.utils;

import android.content.Context;
import android.graphics.Bitmap;
import android.os.Environment;
import android.widget.ImageView;

import com.lidroid.xutils.BitmapUtils;
import com.lidroid.xutils.bitmap.BitmapCommonUtils;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.seltatro.hechuan.image.ImageLoaderConfig;

public class BitmapsUtils {
	private BitmapUtils bitmap;
	private Context context;
	/**
	 * 24 * 60 * 60 * 1000 = 86,400,000 ms, one day; this fits easily in an int.
	 */
	private static final int CACHE_TIME = 24 * 60 * 60 * 1000;

	/**
	 * Returns the xUtils object itself rather than a wrapper, with the same settings the
	 * constructor applies.
	 */
	public static BitmapUtils newInstance(Context context) {
		BitmapUtils bitmap = new BitmapUtils(context);
		bitmap.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmap.configDefaultCacheExpiry(CACHE_TIME);
		bitmap.configDiskCacheEnabled(true);
		bitmap.configMemoryCacheEnabled(true);
		return bitmap;
	}

	public BitmapsUtils(Context context) {
		this.context = context;
		bitmap = new BitmapUtils(context);
		bitmap.configDefaultBitmapConfig(Bitmap.Config.RGB_565);
		bitmap.configDefaultCacheExpiry(CACHE_TIME);
		bitmap.configDiskCacheEnabled(true);
		bitmap.configMemoryCacheEnabled(true);
	}

	/**
	 * Caps the default decode size at the screen size taken from the stored context.
	 */
	public void setSizeByScree() {
		this.bitmap
				.configDefaultBitmapMaxSize(BitmapCommonUtils.getScreenSize(context));
	}

	public BitmapUtils getBitmap() {
		return bitmap;
	}

	/**
	 * Bypasses the wrapped BitmapUtils; display options and the loader, with its cache directory
	 * under external storage, are initialised on every call before the image is requested.
	 */
	public void displayimage(ImageView imageView, String imgurl, boolean isDefault) {
		ImageLoaderConfig.initDisplayOptions(isDefault);
		ImageLoaderConfig.initImageLoader(context,
				Environment.getExternalStorageDirectory().getAbsolutePath() + "/seltatro");
		ImageLoader.getInstance().displayImage(imgurl, imageView);
	}
}
