/*
 * Stand-in for xUtils 2's com.lidroid.xutils.db.sqlite.WhereBuilder, written for this project,
 * with only the members the app calls.
 */
package com.lidroid.xutils.db.sqlite;

/**
 * A where clause whose value is bound as a parameter.
 */
public class WhereBuilder {
	private final String clause;
	private final Object value;

	private WhereBuilder(String clause, Object value) {
		this.clause = clause;
		this.value = value;
	}

	/** "column op ?", e.g. b("id", "=", id). */
	public static WhereBuilder b(String column, String op, Object value) {
		return new WhereBuilder("\"" + column + "\" " + op + " ?", value);
	}

	@Override
	public String toString() {
		return clause;
	}

	public Object[] getArgs() {
		return new Object[] { value };
	}
}
