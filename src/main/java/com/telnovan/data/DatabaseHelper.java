/*
 * Opens the app's single SQLite database, named and versioned by AppInit, and shares it with every
 * DatatableHelper table it lists. On first use getInstance reads that configuration and builds the
 * helper. When the database file is absent, the constructor seeds it by copying the same-named
 * asset and then lets each table create what it lacks. Schema creation and upgrades are passed on
 * to the tables in array order. Tables reach the database only through this helper.
 */
package com.telnovan.data;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.text.TextUtils;

import com.telnovan.AppInit;
import com.telnovan.util.Log4Trace;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

public class DatabaseHelper extends SQLiteOpenHelper {

	/**
	 * Set in getInstance just before the constructor runs; the constructors and both callbacks
	 * read them, so nothing works before getInstance.
	 */
	private static int dbVersion;
	private static String dbName;
	private static DatatableHelper[] tables;

	private static DatabaseHelper mInstance = null;

	private DatabaseHelper(Context context) {
		this(context, dbName);
	}

	private DatabaseHelper(Context context, String name) {
		this(context, name, dbVersion);
	}

	private DatabaseHelper(Context context, String name, int version) {
		this(context, name, null, version);
	}

	/**
	 * Binds every table to this helper first, so the onCreate calls below and later table queries
	 * find a database.
	 */
	private DatabaseHelper(Context context, String name, SQLiteDatabase.CursorFactory factory, int version) {
		super(context, name, factory, version);

		/* 初始化变量 */
		for (DatatableHelper table : tables) {
			table.setDatabaseHelper(this);
		}

		/* 新建则复制 */
		boolean isCreate = false;
		File file = context.getDatabasePath(name);
		if (!file.exists()) {
			try {
				// The databases directory may not exist yet on a fresh install, and the copy would
				// fail without it.
				file.getParentFile().mkdirs();
				copyDataBase(context, file);
				isCreate = true;

				SQLiteDatabase database = null;
				try {
					// Opening the freshly copied file and running each table's onCreate adds any
					// table the asset lacks.
					database = this.getWritableDatabase();
					for (DatatableHelper table : tables) {
						table.onCreate(database);// 如果有不存在的表
					}
				} catch (Exception e) {
					Log4Trace.e(e);
				} finally {
					if (database != null) {
						database.close();
					}
				}
			} catch (IOException e) {
				Log4Trace.e(e);
				// After a failed copy, the block below still opens the database, so
				// SQLiteOpenHelper builds it through onCreate instead.
				isCreate = false;
			}
		}

		// When the file already existed or the copy failed, one open and close makes
		// SQLiteOpenHelper run onCreate or onUpgrade now, not on a table's first query.
		if (!isCreate) {
			SQLiteDatabase database = this.getWritableDatabase();
			database.close();
		}

	}

	private void copyDataBase(Context context, File file) throws IOException {
		InputStream input = null;
		OutputStream output = null;
		try {
			input = context.getAssets().open(dbName);
			output = new FileOutputStream(file);

			// Copies in 1024-byte chunks until read returns 0 or -1; the flush comes before the
			// streams close.
			byte[] buffer = new byte[1024];
			int length = 0;
			while ((length = input.read(buffer)) > 0) {
				output.write(buffer, 0, length);
			}
			output.flush();
		} catch (IOException e) {
			// Rethrown so the constructor marks the copy as failed; the finally block still closes
			// both streams.
			throw e;
		} finally {
			if (output != null) {
				output.close();
			}
			if (input != null) {
				input.close();
			}
		}
	}

	/**
	 * Synchronized so concurrent callers share one instance; returns null, and retries on the next
	 * call, while AppInit gives no tables or an empty name.
	 */
	public static final synchronized DatabaseHelper getInstance(Context context) {
		if (mInstance == null) {
			dbName = AppInit.getDbName();
			dbVersion = AppInit.getDbVersion();
			tables = AppInit.getDbtables();
			if (tables == null || tables.length < 1 || TextUtils.isEmpty(dbName)) {
				return null;
			}
			mInstance = new DatabaseHelper(context);
		}
		return mInstance;
	}

	@Override
	protected void finalize() throws Throwable {
		try {
			// Releases any open database when the helper is garbage collected; errors are only
			// logged so super.finalize still runs.
			close();
		} catch (Exception e) {
			Log4Trace.e(e);
		}
		super.finalize();
	}

	@Override
	public void onCreate(SQLiteDatabase database) {
		Log4Trace.d("DatabaseHelper onCreate");

		/* 创建数据表 */
		for (DatatableHelper table : tables) {
			table.onCreate(database);
		}
	}

	@Override
	public void onUpgrade(SQLiteDatabase database, int oldVersion, int newVersion) {
		Log4Trace.d("DatabaseHelper onCreate");

		/* 升级数据表 */
		for (DatatableHelper table : tables) {
			// Each table upgrades itself, e.g. from oldVersion 1 to newVersion 2.
			table.onUpgrade(database, oldVersion, newVersion);
		}
	}

}
