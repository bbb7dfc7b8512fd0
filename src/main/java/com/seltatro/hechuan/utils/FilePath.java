package com.seltatro.hechuan.utils;

public class FilePath {
	public static String HOME = "/mnt/sdcard/hlwyst/";

	/**
	 * These paths are built once when the class loads; changing HOME afterwards does not update
	 * them.
	 */
	public static String myCloudPath = HOME + "mycloud/";
	public static String myCloudPathImage = HOME + "mycloudimage/";
	public static String download = HOME + "download/";
	/**
	 * Photos taken for a new avatar, and the cropped avatars that are uploaded (CropImageActivity
	 * writes there). SetupActivity's "clear cache" deletes both.
	 */
	public static String PHOTOPATH = HOME + "photo/";
	public static String UPLOADPATH = HOME + "upload/";
}
