/*
 * Holds one lazily created, shared xUtils DbUtils with SQL debug output on, plus integer type
 * codes 0 to 3.
 */
package com.seltatro.hechuan.utils;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

public class DBSave {
	public static DBSave dbSave;
	public static int TYPE_VIDEO = 0;
	public static int TYPE_AUDIO = 1;
	public static int TYPE_MYCLOUD = 2;
	public static int TYPE_DOWNLOAD = 3;
	public DbUtils db;

	/**
	 * Only the first caller's context builds the instance; later contexts are ignored.
	 */
	public static DBSave getInstance(Context context) {
		if (dbSave == null) {
			dbSave = new DBSave(context);
		}
		return dbSave;
	}

	public DBSave(Context context) {
		db = DbUtils.create(context);
		db.configDebug(true);
	}
}
