/*
 * SQLite access to the AppList table through CollDbHelper: insert a row, read every row, and
 * update or delete rows by appId. The static column names match the AppList schema in CollDbHelper
 * and are shared with AppDataManager.
 */
package com.selvedex.wifishare.date;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

public final class AppListDao {
	
	static String appIdColumn = "appId";
	static String appNameColumn = "appName";
	static String iconNameColumn = "iconName";
	static String urlColumn = "url";
	static String packageSizeColumn = "packageSize";
	static String packageNameColumn = "packageName";
	static String detailColumn = "detail";
	static String downCountColumn = "downCount";
	static String saleColumn = "sale";
	static String salePictureColumn = "salePicture";
	static String indexColumn = "indexS";
	
	private CollDbHelper database;

	public AppListDao(CollDbHelper database) {
		this.database = database;
	}
	
	/**
	 * Closes the database after the write; the other methods leave it open.
	 */
	public final void insert(ContentValues values) {
		SQLiteDatabase db = database.getWritableDatabase();
		db.insert("AppList", null, values);
		db.close();
	}
	
	/**
	 * All columns of all rows in no set order; AppDataManager sorts afterward, and the caller must
	 * close the Cursor.
	 */
	public final Cursor queryAll() {
		SQLiteDatabase db = database.getReadableDatabase();
		String selection = null;
		String[] selectionArgs = null;
		String columns[] =null;
		return db.query("AppList", 
				columns,
				selection, 
				selectionArgs,
				null, 
				null, 
				null,
				null);
	}
	
	/**
	 * Changes every row with this appId and returns how many changed; appId is not unique in the
	 * schema, so duplicates all change.
	 */
	public final int updateById(ContentValues values , String appId) {
		SQLiteDatabase db = database.getWritableDatabase();
		String whereClause = appIdColumn +"=?";
		String[] whereArgs = {appId};
		return db.update("AppList", values, whereClause, whereArgs);

	}
	
	/**
	 * The appId is a bound argument, so its value needs no escaping; every matching row is
	 * removed.
	 */
	public final void deleteById(String appId){
		SQLiteDatabase db = database.getWritableDatabase();
		String[] whereArgs = {appId};
		String whereClause = appIdColumn + "=?";
		db.delete("AppList", whereClause, whereArgs);
	}

}
