package com.seltatro.hechuan.utils;

import java.io.File;

public class FileUtils {

	/**
	 * Deletes the directory at path with everything in it; false when it was not there or could
	 * not be deleted.
	 */
	public static boolean deleteDirectory(String path) {
		return delete(new File(path));
	}

	private static boolean delete(File file) {
		File[] files = file.listFiles();
		if (files != null) {
			for (File f : files) {
				delete(f);
			}
		}
		return file.delete();
	}
}
