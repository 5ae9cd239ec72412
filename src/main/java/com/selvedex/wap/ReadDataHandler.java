/*
 * Keeps the two lists of links on the read screen, grid entries and banner (indicator) entries, in
 * step with a local table, a cloud query and downloaded icons. init builds the single instance,
 * which must exist before getInstance is used. loadDataBase fills the lists from the table, starts
 * downloads for icons missing from storage, then queries the cloud. Entries are matched by title
 * throughout. Every list change is reported to the one ReadDataCallback, with a flag saying which
 * list changed, and icons come back through onIconGot.
 */
package com.selvedex.wap;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import cn.bmob.v3.BmobQuery;

import com.selvedex.storage.StoragePaths;
import com.selvedex.wifishare.date.CollDbHelper;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public class ReadDataHandler implements IconGotListener{
	Context mContext;
	private WapTableDao mWapsTable;
	/**
	 * setDataList replaces this with the grid adapter's list, so both see the same entries.
	 */
	private ArrayList<WapDataBean> mDataList = new ArrayList<WapDataBean>();
	private ArrayList<WapDataBean> mIndicatorList = new ArrayList<WapDataBean>();
	
	IconLoader mIconLoader;
	ReadDataCallback mListener;//数据改变时回调
	private static ReadDataHandler sInstance;
	/**
	 * clearOld compares entry titles against this; an entry whose title is absent here is deleted.
	 */
	ArrayList<String> mNewIdBuf = new ArrayList<String>();
	public void setDataList(ArrayList<WapDataBean> values) {
		mDataList = values;
	}
	public int getIndicatorNum() {
		return mIndicatorList.size();
	}
	public static ReadDataHandler getInstance(){
		// Null until init runs, and null again after onDestroy.
		return sInstance;
	}
	public static void init(Context context) {
		if (sInstance == null)
			sInstance = new ReadDataHandler(context);
	}
	private ReadDataHandler(Context context) {
		super();
		mContext = context;
		mIconLoader = IconLoader.getInstance(context);
		// Registers for every icon the loader downloads, including ones requested elsewhere.
		mIconLoader.addListener(this);
		mWapsTable = new WapTableDao(new CollDbHelper(mContext));

	}
	public void click(boolean isIndicator,int position){
		WapDataBean bean = null;
		if(isIndicator){
			bean = mIndicatorList.get(position);
		}else{
			bean = mDataList.get(position);
		}
		
		// A new object holding only an increment of clickTimes is sent as an update for the row
		// with the bean's objectId.
		WapData wapData = new WapData();
		wapData.increment("clickTimes");
		wapData.update(mContext, bean.objectId, new UpdateFinishListener(this));
		
	}
	public String getUri(int position){
		WapDataBean dataBean = mDataList.get(position);
		return dataBean.url;
	}
	public WapDataBean getNorBean(int position) {
		return mDataList.get(position);
	}
	public WapDataBean getIndicatorBean(int position) {
		return mIndicatorList.get(position);
	}

	public String getIndicatorUri(int position) {
		// Unlike the other getters, this one returns null for an out-of-range position instead of
		// throwing.
		if(position<mIndicatorList.size()){
			WapDataBean dataBean = mIndicatorList.get(position);
			return dataBean.url;
		}
		return null;
	}
	public ArrayList<WapDataBean> getIndicatorData() {
		// Returns the live list, not a copy; BannerPagerAdapter keeps it and sees every later
		// change.
		return mIndicatorList;
	}
	private void requestData() {
        BmobQuery query = new BmobQuery();
        // At most 30 rows are fetched, and the results go to WapDataFindListener.
        query.setLimit(30);
        query.findObjects(mContext, new WapDataFindListener(this));
    }
	private boolean newIdExists(String id) {
		for (String string : mNewIdBuf) {
			if(string.equals(id))
				return true;
		}
		return false;
	}
	/**
	 * 删除标题不在mNewIdBuf中的条目
	 */
	final void clearOld() {
		// Titles to drop are collected from both lists first and removed afterwards, so no list is
		// changed while it is being iterated.
		ArrayList<String> deleteIds = new ArrayList<String>();
		for (WapDataBean bean : mDataList) {
			if (!newIdExists(bean.title))
				deleteIds.add(bean.title);
		}
		for (WapDataBean bean : mIndicatorList) {
			if (!newIdExists(bean.title))
				deleteIds.add(bean.title);
		}
		for (String deleId : deleteIds) {
			for (WapDataBean deleBean : mDataList) {
				if (deleBean.title.equals(deleId)) {
					delete(deleBean.title);
					// The break right after remove ends the loop before the iterator sees the
					// change. Only the first entry with a given title is removed, along with its
					// table row, and each removal fires its own callback.
					mDataList.remove(deleBean);
					if (mListener != null)
						mListener.onStateChanged(false);
					break;
				}
			}
		}
		for (String deleId : deleteIds) {
			for (WapDataBean deleBean : mIndicatorList) {
				if (deleBean.title.equals(deleId)) {
					delete(deleBean.title);
					mIndicatorList.remove(deleBean);
					if (mListener != null)
						mListener.onStateChanged(true);
					break;
				}
			}
		}
	}
	final void updateBean(WapDataBean updater){
		ArrayList<WapDataBean> list = null;
		boolean isIndicator = false;
		boolean needNotif = false;//list中没有该条目就不需通知
		// Only the string "true" marks a banner entry; any other value counts as a grid entry.
		if (updater.indicator.equals("true")) {
			list = mIndicatorList;
			isIndicator = true;
		} else
			list = mDataList;
		for (WapDataBean bean : list) {
			if (bean.title.equals(updater.title)) {
				// Copies only objectId and index. Every entry with this title is updated, and the
				// callback fires once at the end.
				bean.update(updater);
				needNotif = true;
			}
		}
		if (needNotif)
			mListener.onStateChanged(isIndicator);
		
	}
	final void addBean(WapDataBean newBean){
		ArrayList<WapDataBean> destList = null;
		boolean isIndicator = false;
		boolean inserted = false;
		
		if (newBean.indicator.equals("true")) {//数据源是轮播图
				destList = mIndicatorList;
				isIndicator = true;
		} else {
			destList = mDataList;
		}
		// Keeps the list ordered by index: the new entry goes before the first entry with a larger
		// index, so equal indexes keep their arrival order. Example: indexes 1, 3, 5 plus a new 4
		// give 1, 3, 4, 5, while a new 3 lands after the existing 3.
		for (int i = 0; i < destList.size(); i++) {
			final WapDataBean locBean = destList.get(i);
			if (locBean.index > newBean.index) {
				destList.add(i, newBean);
				inserted = true;
				break;
			}
		}
		if (!inserted)
			destList.add(newBean);
		
		mListener.onStateChanged(isIndicator);
		
	}
	/**
	 * 图标下载完成后更新对应条目，并保存到SD卡
	 */

	@Override
	public void onIconGot(String uri, Bitmap icon) {
		boolean needSave = false;
		String iconName = null;
		boolean isIndicator = false;
		
		// Grid entries are searched first, and banner entries only if no grid entry uses this URI.
		// Only the first matching entry gets the bitmap, and it is saved once under that entry's
		// iconName.
		for (WapDataBean bean : mDataList) {
			if (bean.iconUri != null && bean.iconUri.equals(uri)) {
				bean.icon = icon;
				iconName = bean.iconName;
				needSave = true;
				isIndicator = false;
				if (mListener != null)
					mListener.onStateChanged(isIndicator);
				break;
			}
		}
		if(!needSave)
			for (WapDataBean bean : mIndicatorList) {
				if (bean.iconUri != null && bean.iconUri.equals(uri)) {
					bean.icon = icon;
					iconName = bean.iconName;
					needSave = true;
					isIndicator = true;
					if (mListener != null)
						mListener.onStateChanged(isIndicator);
					break;
				}
			}
		if (needSave)
			saveIconToSD(iconName, icon);
	}
	public void setListener(ReadDataCallback listener) {
		this.mListener = listener;
		
	}
	public void removeListener(ReadDataCallback listener) {
		if (listener == mListener)
			mListener = null;
		
	}
	public void onDestroy(){
		mListener = null;
		mContext = null;
		// A later init builds a new handler. The icon loader stays shared but loses its listeners,
		// this one included.
		sInstance = null;
		mIconLoader.clear();
	}
	public void addRecord(WapDataBean bean){
		// Every bean field except the bitmap and objectId goes to its column; the bitmap is kept
		// on storage under iconName.
		ContentValues cv = new ContentValues();
		cv.put(WapTableDao.titleColumn,bean.title);
		cv.put(WapTableDao.iconNameColumn, bean.iconName);
		cv.put(WapTableDao.indexColumn, bean.index);
		cv.put(WapTableDao.urlColumn, bean.url);
		cv.put(WapTableDao.indicatorColumn, bean.indicator);
		cv.put(WapTableDao.iconUrlColumn, bean.iconUri);
		mWapsTable.insert(cv);

	}
	public void updateRecord(WapDataBean bean) {
		ContentValues cv = new ContentValues();
		cv.put(WapTableDao.titleColumn,bean.title);
		cv.put(WapTableDao.iconNameColumn, bean.iconName);
		cv.put(WapTableDao.indexColumn, bean.index);
		cv.put(WapTableDao.urlColumn, bean.url);
		cv.put(WapTableDao.indicatorColumn, bean.indicator);
		cv.put(WapTableDao.iconUrlColumn, bean.iconUri);
		// The row is found by title, the same key that delete and isInList use.
		mWapsTable.updateByTitle(cv,bean.title);
	}
	public void delete(String title) {
		mWapsTable.deleteByTitle(title);
		
	}
	// 根据标题判断对应列表中是否已有该条目
	final boolean isInList(WapDataBean bean) {
		ArrayList<WapDataBean> usedList;
		if (bean.indicator.equals("true"))
			usedList = mIndicatorList;
		else
			usedList = mDataList;
		for (WapDataBean beanInList : usedList) {
			if (beanInList.title.equals(bean.title))
				return true;
		}
		return false;
	}
	public void loadDataBase() {
		Cursor c = mWapsTable.queryAll();
		if(c != null) {
			try {
				while (c.moveToNext()) {
					WapDataBean bean = new WapDataBean();
					bean.title = c.getString(c.getColumnIndex(WapTableDao.titleColumn));
					bean.indicator = c.getString(c.getColumnIndex(WapTableDao.indicatorColumn));
					//如果已经有了这个显示条目就不去读取其余字段
					if (!isInList(bean)) {
						bean.iconName = c.getString(c.getColumnIndex(WapTableDao.iconNameColumn));
						bean.url = c.getString(c.getColumnIndex(WapTableDao.urlColumn));
						bean.index = c.getInt(c.getColumnIndex(WapTableDao.indexColumn));
						bean.iconUri = c.getString(c.getColumnIndex(WapTableDao.iconUrlColumn));
						bean.icon = getIconFromSD(bean.iconName);
						if(bean.icon == null)
							mIconLoader.loadIcon(bean.iconUri);
						addBean(bean);
					}
				}
				// The cloud query runs after the table rows are in the lists, and also when the
				// table returns no cursor.
				requestData();
			} catch (Exception e) {
				e.printStackTrace();
			} finally {
				c.close();
			}
		} else
			requestData();
	}
	public void saveIconToSD(String iconName, Bitmap bitmap) {
		if(StoragePaths.getFileDir() == null)
			return;
		File dir = new File(StoragePaths.getFileDir());
		if (!dir.exists())
			dir.mkdir();
		File file = new File(dir, iconName);
		// An existing file is left alone, so an icon whose name is already on storage is never
		// rewritten.
		if(!file.exists()){
			try {
				file.createNewFile();
			} catch (IOException e) {
				e.printStackTrace();
			}
			BufferedOutputStream bos = null;
	    	try {
				bos = new BufferedOutputStream(new FileOutputStream(file));
			} catch (FileNotFoundException e) {
				e.printStackTrace();
			}
	    	if(bitmap == null || bos == null)
	    		return;
	    	// PNG is lossless, so the quality value 50 does not change the output.
	    	bitmap.compress(Bitmap.CompressFormat.PNG, 50, bos);
	    	try {
	    		bos.flush();
			} catch (IOException e) {
				e.printStackTrace();
			}finally{
				try {
					bos.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
	}
	public Bitmap getIconFromSD(String iconName) {
		if(StoragePaths.getFileDir() == null)
			return null;
		// Returns null when the file is missing or cannot be decoded, which makes loadDataBase
		// download the icon.
		return BitmapFactory.decodeFile(StoragePaths.getFileDir()+iconName);
	}
}
