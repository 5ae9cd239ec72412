/*
 * Cache of app entries backed by the AppList table. loadApps reads rows through AppListDao, skips
 * appIds already cached, loads bitmaps from the StoragePaths directory, sorts by indexS and then
 * notifies the callback. A row whose sale value equals saleKey is kept apart as saleApp instead of
 * joining the list. getInstance sets the static context and inUse; release clears the context and,
 * only when inUse has been set false beforehand and pinned is false, drops the list and the
 * instance.
 */
package com.selvedex.wifishare.date;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.selvedex.storage.StoragePaths;
import com.selvedex.util.PackageUtil;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

public final class AppDataManager {
	
	private static AppDataManager instance;
	
	/**
	 * Set true by every getInstance call and reset only by outside code; while true, release keeps
	 * the callback and the cached data.
	 */
	public static boolean inUse = false;
	
	/**
	 * When true, release keeps the instance and its list even after inUse is false.
	 */
	public static boolean pinned = false;
	
	private AppListDao dao;
	
	private ArrayList<AppInfo> apps = new ArrayList<AppInfo>();
	
	/**
	 * Static and overwritten on every getInstance call, so the latest caller's context is used for
	 * install checks.
	 */
	private static Context context;
	
	/**
	 * Value of the sale column that marks the one app held in saleApp.
	 */
	private final String saleKey = "sale";
	
	/**
	 * Holds at most one app; a later matching row in loadApps replaces an earlier one.
	 */
	private AppInfo saleApp;
	
	private AppDataCallback callback;
	
	private AppDataManager(CollDbHelper dbHelper) {
		dao = new AppListDao(dbHelper);
	}
	
	/**
	 * The first call needs a non-null dbHelper; with null and no instance yet it returns null but
	 * still sets context and inUse.
	 */
	public static AppDataManager getInstance(CollDbHelper dbHelper,
			Context appContext) {
		if(instance==null&&dbHelper!=null)
			instance = new AppDataManager(dbHelper);
		context = appContext;
		AppDataManager.inUse = true;
		return instance;
	}
	
	public final void release() {
		context = null;
		// The callback is dropped whenever inUse is false, even if pinned keeps the data.
		if(!AppDataManager.inUse) callback = null;
		if(!AppDataManager.inUse&&!AppDataManager.pinned){
			apps.clear();
			dao = null;
			instance = null;
		}
	}
	
	/**
	 * Always inserts a new row; updateApp is the call that changes an existing one.
	 */
	public final void saveApp(AppInfo app) {
		ContentValues values = new ContentValues();
		values.put(AppListDao.appIdColumn, app.appId);
		values.put(AppListDao.appNameColumn, app.appName);
		values.put(AppListDao.iconNameColumn, app.iconName);
		values.put(AppListDao.urlColumn, app.url);
		values.put(AppListDao.packageSizeColumn, app.packageSize);
		values.put(AppListDao.packageNameColumn, app.packageName);
		values.put(AppListDao.detailColumn, app.detail);
		values.put(AppListDao.downCountColumn, app.downCount);
		values.put(AppListDao.saleColumn, app.sale);
		values.put(AppListDao.salePictureColumn, app.salePicture);
		values.put(AppListDao.indexColumn,app.indexS);
		dao.insert(values);
	}
	
	public final ArrayList<AppInfo> loadApps() {
		// Holding the lock keeps two loads from both passing the duplicate check and adding the
		// same appId twice.
		synchronized (this) {
			// 从db读取数据
			Cursor cursor = dao.queryAll();
			try {
				while (cursor.moveToNext()) {
					AppInfo appInfo = new AppInfo();
					appInfo.appId = cursor.getString(cursor
							.getColumnIndex(AppListDao.appIdColumn));
					// Linear scan of the cached list; the saleApp is not in that list, so a sale
					// row passes this check on every call and saleApp is rebuilt each time.
					boolean exist = false;
					for (AppInfo listed : apps) {
						if (appInfo.appId.equals(listed.appId)) {
							exist = true;
							break;
						}
					}
					if (!exist) {
						appInfo.appName = cursor.getString(cursor
								.getColumnIndex(AppListDao.appNameColumn));
						appInfo.iconName = cursor.getString(cursor
								.getColumnIndex(AppListDao.iconNameColumn));
						appInfo.url = cursor.getString(cursor
								.getColumnIndex(AppListDao.urlColumn));
						appInfo.packageSize = cursor.getString(cursor
								.getColumnIndex(AppListDao.packageSizeColumn));
						appInfo.packageName = cursor.getString(cursor
								.getColumnIndex(AppListDao.packageNameColumn));
						appInfo.detail = cursor.getString(cursor
								.getColumnIndex(AppListDao.detailColumn));
						appInfo.downCount = cursor.getString(cursor
								.getColumnIndex(AppListDao.downCountColumn));
						appInfo.sale = cursor.getString(cursor
								.getColumnIndex(AppListDao.saleColumn));
						appInfo.salePicture = cursor.getString(cursor
								.getColumnIndex(AppListDao.salePictureColumn));
						appInfo.indexS = cursor.getInt(cursor
								.getColumnIndex(AppListDao.indexColumn));
						// Uses the static context, which release sets to null, so loads belong
						// between getInstance and release.
						appInfo.installed = PackageUtil.isPackageInstalled(
								context, appInfo.packageName);
						appInfo.kept = false;
						// 判断是否是推广:
						if (appInfo.sale.equals(saleKey)) {
							appInfo.saleBitmap = loadBitmap(appInfo.salePicture);
							saleApp = appInfo;
						} else {
							appInfo.iconBitmap = loadBitmap(appInfo.iconName);
							apps.add(appInfo);
						}
					}
				}
				// Sorting and the onLoaded call run inside the lock; setCallback must have been
				// called first, as callback is used here without a null check.
				sortApps();
				callback.onLoaded();
			} finally {
				if (cursor != null) {
					cursor.close();
				}
			}
		}
		// Returns the live cached list, not a copy, so later loads and removals change what the
		// caller holds.
		return apps;
	}
	
	public final void setCallback(AppDataCallback callback) {
		this.callback = callback;
	}
	
	/**
	 * Ascending by indexS; Collections.sort is stable, so equal indexS values keep their load
	 * order.
	 */
	public final void sortApps() {
		Collections.sort(apps, new AppSortComparator(this));
	}
	
	/**
	 * Forwards only when a callback is set, so progress after release with inUse false is dropped.
	 */
	public final void notifyProgress(int position,float progress){
		if(callback!=null)callback.onProgress(position, progress);
	}
	
	/**
	 * Writes the bitmap as PNG only when no file of that name exists, so an existing file is never
	 * overwritten; mkdir creates just the last directory level. PNG is lossless, so the quality
	 * value of 50 has no effect.
	 */
	public static void saveBitmap(String fileName,Bitmap bitmap){
    	if( StoragePaths.getFileDir()==null)return;
    	File path = new File(StoragePaths.getFileDir());
    	if(!path.exists())path.mkdir();
    	File file = new File(path, fileName);
    	if (!file.exists()) {
			try {
				file.createNewFile();
			} catch (IOException e1) {
				e1.printStackTrace();
			}
			BufferedOutputStream stream = null;
			try {
				stream = new BufferedOutputStream(new FileOutputStream(file));
			} catch (FileNotFoundException e1) {
				e1.printStackTrace();
				return;
			}
			bitmap.compress(Bitmap.CompressFormat.PNG, 50, stream);
			try {
				stream.flush();
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				try {
					stream.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
    }
	
	/**
	 * The path is built by plain concatenation, so getFileDir must end with a separator to reach
	 * the file saveBitmap wrote; decodeFile returns null for a missing or unreadable file.
	 */
	private static Bitmap loadBitmap(String fileName){
    	if( StoragePaths.getFileDir()==null)return null;
    	return BitmapFactory.decodeFile(StoragePaths.getFileDir()+fileName);
    }
	
	/**
	 * Searches the list first, then saleApp; returns null when neither has the appId.
	 */
	public final AppInfo findAppById(String appId) {
		AppInfo result = null;
		for (AppInfo app : apps) {
			if(app.appId.equals(appId)) return app;
		}
		if(saleApp!=null)if(saleApp.appId.equals(appId)) result = saleApp;
		return result;
	}
	
	/**
	 * Returns null for an index outside 0..size-1 instead of throwing.
	 */
	public final AppInfo getApp(int index) {
		AppInfo result = null;
		if(apps!=null){
			if(index>=0&&index<apps.size()) result = apps.get(index);
		}
		return result;
	}
	
	/**
	 * Deletes from the table and the list every listed app whose kept flag is false, and returns
	 * true if any went. loadApps sets kept false, so an app survives only if kept is set true
	 * after loading; saleApp is not examined.
	 */
	public final boolean removeUnchecked(){
		boolean result = false;
		// Apps are collected first and removed after the loop, since removing from apps while
		// iterating it would throw ConcurrentModificationException.
		ArrayList<AppInfo> toRemove = new ArrayList<AppInfo>();
		for (AppInfo app : apps) {
			if(app.kept==false){
				dao.deleteById(app.appId);
				toRemove.add(app);
			}
		}
		if(toRemove.size()>0){
			for (AppInfo app : toRemove) {
				AppInfo realApp = findAppById(app.appId);
				if(realApp!=null)
					apps.remove(realApp);
			}
			result = true;
		}
		return result;
	}
	
	/**
	 * If a listed app now carries saleKey, it becomes saleApp, stays in the list too, and true is
	 * returned. Otherwise a saleApp that no longer carries saleKey moves back to the end of the
	 * list, unsorted, and saleApp becomes null. Returns false when neither applies.
	 */
	public final boolean switchSale() {
		boolean result = false;
		for (AppInfo app : apps) {
			if(app.sale.equals(saleKey)){
				saleApp = app;
				return true;
			}
		}
		if(saleApp!=null){
			if(!saleApp.sale.equals(saleKey)){
				apps.add(saleApp);
				saleApp = null;
				result = true;
			}
		}
		return result;
	}
	
	public final AppInfo getSaleApp() {
		return saleApp;
	}
	
	public final void setSaleApp(AppInfo saleApp) {
		this.saleApp = saleApp;
	}
	
	/**
	 * Rewrites every column, appId included, of the rows with this appId; nothing is returned, so
	 * no row found means nothing changes.
	 */
	public final void updateApp(AppInfo app) {
		ContentValues values = new ContentValues();
		values.put(AppListDao.appIdColumn, app.appId);
		values.put(AppListDao.appNameColumn, app.appName);
		values.put(AppListDao.iconNameColumn, app.iconName);
		values.put(AppListDao.urlColumn, app.url);
		values.put(AppListDao.packageSizeColumn, app.packageSize);
		values.put(AppListDao.packageNameColumn, app.packageName);
		values.put(AppListDao.detailColumn, app.detail);
		values.put(AppListDao.downCountColumn, app.downCount);
		values.put(AppListDao.saleColumn, app.sale);
		values.put(AppListDao.salePictureColumn, app.salePicture);
		values.put(AppListDao.indexColumn,app.indexS);
		dao.updateById(values,app.appId);
	}
}
