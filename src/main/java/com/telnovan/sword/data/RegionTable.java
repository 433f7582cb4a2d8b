/*
 * Read-only lookups against the sword_region SQLite table, reached through a single shared
 * RegionTable. Rows carry region_id, region_name, parent_id and region_type, and the methods
 * filter region_type "1", "2" or "3" by level. Every lookup opens a readable database, runs one
 * query, reads the cursor, and closes the cursor and the database before returning. When nothing
 * matches or the query throws an SQLException, which is logged, a lookup returns 0, "" or an empty
 * list. getCityByProvince chains two queries: it finds the parent's id by name, then lists the
 * rows under it.
 */
package com.telnovan.sword.data;

import android.database.Cursor;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

import com.telnovan.data.DatatableHelper;
import com.telnovan.sword.data.entity.Region;
import com.telnovan.util.Log4Trace;

import java.util.ArrayList;

public class RegionTable extends DatatableHelper {
	
	/**
	 * Every query in this class targets this table.
	 */
	private static final String tableName = "sword_region";
	/**
	 * Created lazily by getInstance; the synchronized method keeps two threads from building two
	 * instances.
	 */
	private static RegionTable mInstance;
	
	/**
	 * Private, so instances come only through getInstance.
	 */
	private RegionTable() {
	}
	
	public static final synchronized RegionTable getInstance() {
		if (mInstance == null) {
			mInstance = new RegionTable();
		}
		return mInstance;
	}
	
	/**
	 * Takes the first row whose name matches with region_type "3" and returns its region_id. No
	 * orderBy is given, so with duplicate names, which row wins is up to SQLite.
	 */
	public int getAreaId(String areaName) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, null,
					"region_name=? and region_type=?", new String[] { areaName, "3" }, null, null,
					null);
		} catch (SQLException e) {
			Log4Trace.e(e);
		}
		// 0 doubles as "not found" and "query failed", so a caller cannot tell these apart from a
		// real id of 0.
		int id = 0;
		if (cursor != null) {
			int idIndex = cursor.getColumnIndex("region_id");
			// On an empty result moveToFirst leaves the cursor after the last row, so the
			// isAfterLast check below covers the no-match case.
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				id = cursor.getInt(idIndex);
			}
			cursor.close();
		}
		// The database is closed on every call, and the next call reopens it through
		// getReadableDatabase.
		db.close();
		return id;
	}
	
	/**
	 * An unknown province name yields id 0, so the second query lists the rows with parent_id 0
	 * rather than returning an empty list.
	 */
	public ArrayList<String> getCityByProvince(String name) {
		int id = getProvinceId(name);
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<String> list = new ArrayList<String>();
		Cursor cursor = null;
		try {
			// The int id is turned into the string argument the query expects, e.g. 12 becomes
			// "12".
			cursor = db.query(tableName, null, "parent_id=?", new String[] { id + "" }, null, null,
					null);
		} catch (SQLException e) {
			Log4Trace.e(e);
		}
		if (cursor != null) {
			int nameIndex = cursor.getColumnIndex("region_name");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				String strName = cursor.getString(nameIndex);
				list.add(strName);
				cursor.moveToNext();
			}
			cursor.close();
		}
		db.close();
		return list;
	}
	
	/**
	 * Same lookup as getAreaId but restricted to region_type "2".
	 */
	public int getCityId(String name) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, null,
					"region_name=? and region_type=?", new String[] { name, "2" }, null, null,
					null);
		} catch (SQLException e) {
			Log4Trace.e(e);
		}
		int id = 0;
		if (cursor != null) {
			int idIndex = cursor.getColumnIndex("region_id");
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				id = cursor.getInt(idIndex);
			}
			cursor.close();
		}
		db.close();
		return id;
	}
	
	/**
	 * The region_type "2" filter makes an id of another level return "", just like an unknown id.
	 */
	public String getCityName(String cityId) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, null,
					"region_id=? and region_type=?", new String[] { cityId, "2" }, null, null,
					null);
		} catch (SQLException e) {
			Log4Trace.e(e);
		}
		String name = "";
		if (cursor != null) {
			int nameIndex = cursor.getColumnIndex("region_name");
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				name = cursor.getString(nameIndex);
			}
			cursor.close();
		}
		db.close();
		return name;
	}
	
	/**
	 * Level "1" lookup, which getCityByProvince uses to find the parent id.
	 */
	public int getProvinceId(String name) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, null,
					"region_name=? and region_type=?", new String[] { name, "1" }, null, null,
					null);
		} catch (SQLException e) {
			Log4Trace.e(e);
		}
		int id = 0;
		if (cursor != null) {
			int idIndex = cursor.getColumnIndex("region_id");
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				id = cursor.getInt(idIndex);
			}
			cursor.close();
		}
		db.close();
		return id;
	}
	
	/**
	 * Returns every region_type "1" row as a Region of id and name, in cursor order.
	 */
	public ArrayList<Region> getProvinces() {
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<Region> list = new ArrayList<Region>();
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, null, "region_type=?", new String[] { "1" }, null, null,
					null);
		} catch (SQLException e) {
			Log4Trace.e(e);
		}
		if (cursor != null) {
			int idIndex = cursor.getColumnIndex("region_id");
			int nameIndex = cursor.getColumnIndex("region_name");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				int id = cursor.getInt(idIndex);
				String name = cursor.getString(nameIndex);
				list.add(new Region(id, name));
				cursor.moveToNext();
			}
			cursor.close();
		}
		db.close();
		return list;
	}
	
	/**
	 * Unlike getCityName, no region_type filter is applied, so an id at any level resolves.
	 */
	public String getRegionNameById(String id) {
		SQLiteDatabase db = getReadableDatabase();
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, null, "region_id=?", new String[] { id }, null, null, null);
		} catch (SQLException e) {
			Log4Trace.e(e);
		}
		String areaName = "";
		if (cursor != null) {
			int nameIndex = cursor.getColumnIndex("region_name");
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				areaName = cursor.getString(nameIndex);
			}
			cursor.close();
		}
		db.close();
		return areaName;
	}
	
	/**
	 * Lists only the direct children of parentId and does not descend further.
	 */
	public ArrayList<Region> getSubListByParentId(int parentId) {
		SQLiteDatabase db = getReadableDatabase();
		ArrayList<Region> list = new ArrayList<Region>();
		Cursor cursor = null;
		try {
			cursor = db.query(tableName, null, "parent_id=?", new String[] { parentId + "" },
					null, null, null);
		} catch (SQLException e) {
			Log4Trace.e(e);
		}
		if (cursor != null) {
			int idIndex = cursor.getColumnIndex("region_id");
			int nameIndex = cursor.getColumnIndex("region_name");
			cursor.moveToFirst();
			while (!cursor.isAfterLast()) {
				int id = cursor.getInt(idIndex);
				String name = cursor.getString(nameIndex);
				list.add(new Region(id, name));
				cursor.moveToNext();
			}
			cursor.close();
		}
		db.close();
		return list;
	}
	
	/**
	 * Both overrides are empty, so this helper neither creates nor migrates the table.
	 */
	@Override
	protected void onCreate(SQLiteDatabase db) {
	}
	
	@Override
	protected void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
}
