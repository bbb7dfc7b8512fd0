package com.seltatro.hechuan.app;

import android.app.Application;

import com.nostra13.universalimageloader.core.ImageLoader;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.List;

/**
 * The application. It keeps the screens' last loaded data as serialized objects, one file per
 * key under files/cache, so a screen can show it before (or instead of) the server's reply.
 */
public class AppContext extends Application {

	private File cacheDir() {
		File dir = new File(getFilesDir(), "cache");
		dir.mkdirs();
		return dir;
	}

	/**
	 * 保存对象到缓存
	 */
	public void saveObject(Serializable ser, String key) {
		try (ObjectOutputStream out = new ObjectOutputStream(
				new FileOutputStream(new File(cacheDir(), key)))) {
			out.writeObject(ser);
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 读取缓存对象; null when nothing (readable) is cached under key.
	 */
	public Serializable readObject(String key) {
		File file = new File(cacheDir(), key);
		if (!file.exists()) {
			return null;
		}
		try (ObjectInputStream in = new ObjectInputStream(new FileInputStream(file))) {
			return (Serializable) in.readObject();
		} catch (Exception e) {
			e.printStackTrace();
			// An unreadable file (for example from an older version of a bean) is dropped.
			file.delete();
			return null;
		}
	}

	/**
	 * 读取缓存列表: replaces the content of list with the list cached under key; leaves it as it
	 * is when nothing is cached.
	 */
	@SuppressWarnings("unchecked")
	public <T> void readcache(String key, List<T> list) {
		List<T> cached = (List<T>) readObject(key);
		if (cached != null) {
			list.clear();
			list.addAll(cached);
		}
	}

	/**
	 * 清除缓存: the cached objects, the app's cache dir (where WebView keeps its cache) and the
	 * image loader's caches.
	 */
	public void clearAppCache() {
		deleteFiles(cacheDir());
		deleteFiles(getCacheDir());
		if (ImageLoader.getInstance().isInited()) {
			ImageLoader.getInstance().clearMemoryCache();
			ImageLoader.getInstance().clearDiskCache();
		}
	}

	/** Deletes what dir holds, keeping dir itself. */
	private void deleteFiles(File dir) {
		File[] files = dir.listFiles();
		if (files == null) {
			return;
		}
		for (File f : files) {
			if (f.isDirectory()) {
				deleteFiles(f);
			}
			f.delete();
		}
	}
}
