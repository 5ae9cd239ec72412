/*
 * Covers the coll.db database through CollDbHelper: the tables a new database gets, the upgrade
 * from version 1 to 2, and the insert, update, query and delete calls of WapTableDao and
 * AppListDao. The upgrade test writes its own version-1 file first, so it needs no coll.db to
 * exist before it runs.
 */
package com.selvedex.wifishare.date;

import static org.junit.Assert.assertEquals;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.selvedex.wap.WapTableDao;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class CollDbTest {

	private final Context context = RuntimeEnvironment.getApplication();

	/**
	 * Drains a freshly returned cursor from before its first row and closes it, so callers can
	 * pass a query straight in.
	 */
	private static List<String> column(Cursor cursor, String name) {
		List<String> values = new ArrayList<String>();
		while (cursor.moveToNext())
			values.add(cursor.getString(cursor.getColumnIndex(name)));
		cursor.close();
		return values;
	}

	@Test
	public void freshDatabaseHasBothTables() {
		SQLiteDatabase db = new CollDbHelper(context).getReadableDatabase();
		// The name order puts AppList before waptable because upper-case A sorts ahead of
		// lower-case w.
		assertEquals(List.of("AppList", "waptable"), column(db.rawQuery(
				"select name from sqlite_master where type = 'table' and name in (?, ?) order by name",
				new String[] { "AppList", "waptable" }), "name"));
		assertEquals(2, db.getVersion());
	}

	@Test
	public void versionOneIsUpgradedWithWaptableAndKeepsAppListRows() {
		// Builds a version-1 file at the path the helper opens, holding only AppList. With version
		// 1 stored, the next open runs the helper's upgrade to version 2.
		SQLiteDatabase old = SQLiteDatabase.openOrCreateDatabase(context.getDatabasePath("coll.db"), null);
		old.execSQL("create table AppList(_id integer primary key autoincrement,appId text, appName text, iconName text, url text, packageSize text, packageName text,detail text,downCount text,sale text,salePicture text,indexS integer)");
		old.execSQL("insert into AppList(appId, appName) values (?, ?)", new Object[] { "a1", "Chat" });
		old.setVersion(1);
		old.close();

		CollDbHelper helper = new CollDbHelper(context);
		assertEquals(List.of("a1"), column(new AppListDao(helper).queryAll(), "appId"));
		// A count of 0, and no error, shows that the upgrade created waptable empty and kept the
		// old AppList row.
		assertEquals(0, new WapTableDao(helper).queryAll().getCount());
	}

	@Test
	public void waptableRowsInsertedUpdatedAndDeletedByTitle() {
		WapTableDao dao = new WapTableDao(new CollDbHelper(context));
		// News is inserted twice, so the update and delete by title must affect every matching
		// row, not only the first.
		for (String title : new String[] { "News", "Mail", "News" }) {
			ContentValues row = new ContentValues();
			row.put("title", title);
			row.put("url", "http://localhost/" + title);
			dao.insert(row);
		}
		ContentValues update = new ContentValues();
		update.put("url", "http://localhost/new");
		assertEquals(2, dao.updateByTitle(update, "News"));
		assertEquals(0, dao.updateByTitle(update, "Gone"));
		// Rows come back in insert order, and Mail keeps its own url.
		assertEquals(List.of("http://localhost/new", "http://localhost/Mail", "http://localhost/new"),
				column(dao.queryAll(), "url"));
		dao.deleteByTitle("News");
		assertEquals(List.of("Mail"), column(dao.queryAll(), "title"));
	}

	@Test
	public void appListRowsInsertedUpdatedAndDeletedByAppId() {
		AppListDao dao = new AppListDao(new CollDbHelper(context));
		for (String id : new String[] { "a1", "a2" }) {
			ContentValues row = new ContentValues();
			row.put("appId", id);
			row.put("appName", "App " + id);
			dao.insert(row);
		}
		ContentValues update = new ContentValues();
		update.put("appName", "Renamed");
		// Matching is on the appId text column, not the _id key, so the unknown a9 updates
		// nothing.
		assertEquals(1, dao.updateById(update, "a2"));
		assertEquals(0, dao.updateById(update, "a9"));
		assertEquals(List.of("App a1", "Renamed"), column(dao.queryAll(), "appName"));
		dao.deleteById("a1");
		assertEquals(List.of("a2"), column(dao.queryAll(), "appId"));
	}
}
