/*
 * Holds one lazily created, shared xUtils DbUtils connection with debug output on.
 */
package com.seltatro.hechuan.utils;

import android.content.Context;

import com.lidroid.xutils.DbUtils;

public class DBUtils {
	public static DBUtils db;
	public DbUtils dbu;

	/**
	 * Only the first caller's context is used; later calls return that instance.
	 */
	public static DBUtils getInstance(Context context) {
		if (db == null) {
			db = new DBUtils(context);
		}
		return db;
	}

	public DBUtils(Context context) {
		//创建SQLite数据库连接
		dbu = DbUtils.create(context);
		//debug调试模式，会打印SQL语句
		dbu.configDebug(true);
	}
}
