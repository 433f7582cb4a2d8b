/*
 * Keeps one serial number in a one-column SQLite table, reached through a lazily created singleton
 * that DatabaseHelper binds to the shared helper. saveSerial clears the table and inserts the new
 * value in one transaction, and getSerial returns the first row. A successful save therefore
 * leaves exactly one row, and a failed one keeps the previous value.
 */
package com.telnovan.data.extend;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.telnovan.data.DatatableHelper;
import com.telnovan.util.Log4Trace;

public class SerialTable extends DatatableHelper {

	private static SerialTable mInstance = null;

	private static final String tableName = "serial_table";

	private SerialTable() {
	}

	public static final synchronized SerialTable getInstance() {
		if (mInstance == null) {
			mInstance = new SerialTable();
		}
		return mInstance;
	}

	@Override
	protected void onCreate(SQLiteDatabase db) {
		StringBuilder sb = new StringBuilder();
		// IF NOT EXISTS lets this run again safely over a copied database that already has the
		// table.
		sb.append("CREATE TABLE IF NOT EXISTS ").append(tableName);
		sb.append(" (serial_number varchar(128))");
		try {
			db.execSQL(sb.toString());
		} catch (SQLException e) {
			Log4Trace.e(e);
		}
	}

	@Override
	protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// 数据升级

	}

	public String getSerial() {
		SQLiteDatabase database = getReadableDatabase();
		String sql = "select * from " + tableName;
		// The table has only the serial_number column, so column 0 of the first row is the stored
		// serial.
		Cursor cursor = database.rawQuery(sql, null);
		// Stays null when the table is empty, e.g. before any save.
		String serial = null;
		if (cursor.moveToFirst()) {
			serial = cursor.getString(0);
		}
		cursor.close();
		// Closes the helper's cached handle; the next getReadableDatabase call reopens it.
		database.close();
		return serial;
	}

	public boolean saveSerial(String serial) {
		boolean result = false;

		SQLiteDatabase database = getWritableDatabase();
		// Delete and insert share one transaction, so readers never see the table emptied.
		database.beginTransaction();
		database.delete(tableName, null, null);
		ContentValues value = new ContentValues();
		value.put("serial_number", serial);
		// insert returns -1 on error, leaving the transaction unmarked.
		long rowId = database.insert(tableName, null, value);
		if (rowId != -1) {
			result = true;
			// 仅在插入成功时提交，否则回滚删除
			database.setTransactionSuccessful();
		}
		// Commits only when setTransactionSuccessful was called, otherwise rolls back; the
		// database itself stays open, unlike in getSerial.
		database.endTransaction();

		return result;
	}

}
