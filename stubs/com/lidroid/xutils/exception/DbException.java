/*
 * Stand-in for xUtils 2's com.lidroid.xutils.exception.DbException, written for this project,
 * with only the members the app calls.
 */
package com.lidroid.xutils.exception;

/**
 * A failed database operation.
 */
public class DbException extends Exception {
	private static final long serialVersionUID = 1L;

	public DbException(Throwable cause) {
		super(cause);
	}
}
