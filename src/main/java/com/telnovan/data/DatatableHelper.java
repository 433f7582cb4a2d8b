/*
 * Base for one table's schema and queries: DatabaseHelper calls setDatabaseHelper on each table,
 * and subclasses reach the database only through the two getters here.
 */
package com.telnovan.data;

import android.database.sqlite.SQLiteDatabase;

public abstract class DatatableHelper {

	private DatabaseHelper helper;

	protected abstract void onCreate(SQLiteDatabase db);

	protected abstract void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion);

	protected final void setDatabaseHelper(DatabaseHelper object) {
		this.helper = object;
	}

	/**
	 * Fails with a NullPointerException if called before DatabaseHelper has bound this table,
	 * since helper is still null.
	 */
	protected final SQLiteDatabase getReadableDatabase() {
		return helper.getReadableDatabase();
	}

	protected final SQLiteDatabase getWritableDatabase() {
		return helper.getWritableDatabase();
	}

}
