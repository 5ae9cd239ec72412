/*
 * Opens coll.db at schema version 2, creating the AppList and waptable tables on a fresh install.
 * An upgrade from version 1 to 2 adds only waptable and leaves AppList as it is.
 */
package com.selvedex.wifishare.date;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

public final class CollDbHelper extends SQLiteOpenHelper {

	public CollDbHelper(Context context) {
		super(context, "coll.db", null, 2);
	}

	public final void onCreate(SQLiteDatabase db) {
		String sql = " create table  AppList(_id integer primary key autoincrement,appId text, appName text, iconName text, url text, packageSize text, packageName text,detail text,downCount text,sale text,salePicture text,indexS integer) ";
		db.execSQL(sql);
		String sqlwaptable = " create table  waptable(_id integer primary key autoincrement,title text, iconName text, url text, indexS integer,indicator text,iconUrl text) ";
		db.execSQL(sqlwaptable);
	}

	public final void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
		// Any other old version falls to default and changes nothing, so raising the version
		// number needs a new case here.
		switch (oldVersion) {
		case 1:
			if(newVersion == 2){
				// Same statement as in onCreate; the two must stay identical so upgraded and new
				// databases match.
				String sqlwaptable = " create table  waptable(_id integer primary key autoincrement,title text, iconName text, url text, indexS integer,indicator text,iconUrl text) ";
				db.execSQL(sqlwaptable);
			}
			break;
		default:
			break;
		}
	}

}
