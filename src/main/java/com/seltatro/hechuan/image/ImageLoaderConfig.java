package com.seltatro.hechuan.image;

import android.content.Context;
import android.graphics.Bitmap;

import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.utils.StorageUtils;
import com.zm.R;

import java.io.File;

/**
 * Sets up Universal Image Loader: the display options and the loader with its disk cache.
 */
public class ImageLoaderConfig {
	private static DisplayImageOptions options;

	/**
	 * Options kept in memory and on disk, in RGB_565. A reused view is cleared before loading;
	 * isDefault also shows item_default while loading, for an empty address and on failure.
	 */
	public static void initDisplayOptions(boolean isDefault) {
		DisplayImageOptions.Builder builder = new DisplayImageOptions.Builder()
				.cacheInMemory(true)
				.cacheOnDisk(true)
				.bitmapConfig(Bitmap.Config.RGB_565)
				.resetViewBeforeLoading(true);
		if (isDefault) {
			builder.showImageOnLoading(R.drawable.item_default)
					.showImageForEmptyUri(R.drawable.item_default)
					.showImageOnFail(R.drawable.item_default);
		}
		options = builder.build();
	}

	/**
	 * Sets up the loader once, with the options last made as its defaults, caching in cacheDir, or
	 * in the app's cache folder when cacheDir cannot be made. The loader keeps its first set-up,
	 * so later calls change nothing.
	 */
	public static void initImageLoader(Context context, String cacheDir) {
		if (ImageLoader.getInstance().isInited()) {
			return;
		}
		if (options == null) {
			initDisplayOptions(false);
		}
		File dir = new File(cacheDir);
		if (!dir.isDirectory() && !dir.mkdirs()) {
			dir = StorageUtils.getCacheDirectory(context);
		}
		ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(context)
				.diskCache(new UnlimitedDiskCache(dir))
				.defaultDisplayImageOptions(options)
				.build();
		ImageLoader.getInstance().init(config);
	}
}
