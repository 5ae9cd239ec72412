/*
 * SQLite access to the waptable table through CollDbHelper: insert a row, read every row, and
 * update or delete rows matched by title. The static column names match the waptable schema built
 * in CollDbHelper, where the index column is named indexS.
 */
package com.selvedex.wap;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvedex.wifishare.date.CollDbHelper;

public final class WapTableDao {
	
	static String iconNameColumn = "iconName";
	static String urlColumn = "url";
	static String titleColumn = "title";
	static String indexColumn = "indexS";
	static String indicatorColumn = "indicator";
	static String iconUrlColumn = "iconUrl";

	private CollDbHelper database;

	public WapTableDao(CollDbHelper database) {
		this.database = database;
	}

	/**
	 * Closes the database after the write; the other methods leave it open.
	 */
	public final void insert(ContentValues values) {
		SQLiteDatabase db = database.getWritableDatabase();
		db.insert("waptable", null, values);
		db.close();
	}

	/**
	 * Returns every column of every row in no set order; the caller owns the Cursor and must close
	 * it.
	 */
	public final Cursor queryAll() {
		SQLiteDatabase db = database.getReadableDatabase();
		String selection = null;
		String[] selectionArgs = null;
		String columns[] = null;
		return db.query("waptable", columns, selection,
				selectionArgs, null, null, null, null);
	}

	/**
	 * Changes every row whose title matches and returns how many changed; title is not unique in
	 * the schema, so duplicates all change.
	 */
	public final int updateByTitle(ContentValues values, String title) {
		SQLiteDatabase db = database.getWritableDatabase();
		String whereClause = "title=?";
		String[] whereArgs = { title };
		return db.update("waptable", values, whereClause, whereArgs);

	}

	/**
	 * The title is passed as a bound argument, so quotes in it need no escaping; every matching
	 * row is removed.
	 */
	public final void deleteByTitle(String title) {
		SQLiteDatabase db = database.getWritableDatabase();
		String[] whereArgs = { title };
		String whereClause = "title=?";
		db.delete("waptable", whereClause, whereArgs);
	}

}
