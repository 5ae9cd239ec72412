package com.selvedex.wifishare.date;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

/**
 * Table access for AppList rows, matched by appId.
 */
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
	
	public final void insert(ContentValues icon) {
		SQLiteDatabase db = database.getWritableDatabase();
		db.insert("AppList", null, icon);
		// The database is closed after each insert.
		db.close();
	}
	
	/**
	 * Returns all rows and columns; the caller must close the cursor.
	 */
	public final Cursor queryAll() {
		SQLiteDatabase db = database.getReadableDatabase();
		String selection = null;
		String[] selectionArgs = null;
		String columns[] =null;
		Cursor cursor = db.query("AppList", 
				columns,
				selection, 
				selectionArgs,
				null, 
				null, 
				null,
				null);
		return cursor;
	}
	
	public final int updateById(ContentValues values , String appId) {
		SQLiteDatabase db = database.getWritableDatabase();
		String whereClause = appIdColumn +"=?";
		String[] whereArgs = {appId};
		int lines = db.update("AppList", values, whereClause, whereArgs);
		return lines;

	}
	
	/**
	 * Deletes every row with this appId.
	 */
	public final void deleteById(String appId){
		SQLiteDatabase db = database.getWritableDatabase();
		String[] whereArgs = {appId};
		String whereClause = appIdColumn + "=?";
		db.delete("AppList", whereClause, whereArgs);
	}

}
