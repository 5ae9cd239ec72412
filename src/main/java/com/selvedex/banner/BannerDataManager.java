/*
 * Singleton that holds the banners fetched from Bmob and listens to IconLoader for icons. Query
 * results arrive through BannerQueryListener and are appended with addBanner. When an icon
 * arrives, the matching bean takes the bitmap, a PNG copy is written under the StoragePaths
 * directory if none exists yet, and the listener is told to refresh. Both paths call the listener
 * without a null check, so setListener must come first.
 */
package com.selvedex.banner;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.Log;

import cn.bmob.v3.BmobQuery;

import com.selvedex.storage.StoragePaths;
import com.selvedex.wap.IconGotListener;
import com.selvedex.wap.IconLoader;

import java.io.BufferedOutputStream;
import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.util.ArrayList;

public final class BannerDataManager implements IconGotListener{
	private static BannerDataManager instance;
	/**
	 * Static, set by the constructor and cleared by release.
	 */
	static Context appContext;
	IconLoader iconLoader;
	BannerRefreshListener listener;
	/**
	 * getBanners returns this same instance, so adapters holding it see every later add and the
	 * clear in release.
	 */
	ArrayList<BannerBean> banners = new ArrayList<BannerBean>();
	ArrayList<String> iconNames = new ArrayList<String>();
	
	private BannerDataManager(Context ctx){
		appContext = ctx;
		iconLoader = IconLoader.getInstance(ctx);
		iconLoader.addListener(this);
	}
	
	/**
	 * The context is used only on the first call; later calls ignore the argument and return the
	 * existing manager.
	 */
	public static BannerDataManager getInstance(Context context) {
		if(instance == null){
			instance = new BannerDataManager(context);
		}
		return instance;
	}
	
	public final ArrayList<BannerBean> getBanners() {
		return banners;
	}
	
	public final void release(){
		appContext = null;
		instance = null;
		banners.clear();
	}
	
	public final void loadBanners() {
		BmobQuery<BannerBean> query = new BmobQuery<BannerBean>();
		query.findObjects(appContext, new BannerQueryListener(this));
	}
	
	final void addBanner(BannerBean item) {
		banners.add(item);
		listener.refresh();
	}
	
	public final void setListener(BannerRefreshListener listener) {
		this.listener = listener;
	}

	@Override
	public final void onIconGot(String iconUrl, Bitmap bitmap) {
		// Only the first bean whose iconUrl matches takes the bitmap; the break stops the loop, so
		// other beans with the same address stay unchanged.
		for(BannerBean bean : banners){
			if(bean.iconUrl!=null && bean.iconUrl.equals( iconUrl))
			{
				bean.icon = bitmap;
				// The file is named after iconName and placed in the shared storage directory.
				String fileName = bean.iconName;
				String destDir = StoragePaths.getFileDir();
				if (destDir != null) {
					File dir = new File(destDir);
					// mkdir creates only the last path level.
					if (!dir.exists())
						dir.mkdir();
					File dest = new File(dir, fileName);
					// an icon already cached on disk is not written again
					if (!dest.exists()) {
						try {
							dest.createNewFile();
						} catch (IOException e) {
							e.printStackTrace();
						}
						BufferedOutputStream bos = null;
						try {
							bos = new BufferedOutputStream(new FileOutputStream(
									dest));
						} catch (FileNotFoundException e) {
							e.printStackTrace();
						}
						if (bitmap != null) {
							if (bos != null) {
								// The quality argument has no effect on PNG output, which is
								// lossless.
								bitmap.compress(Bitmap.CompressFormat.PNG, 50, bos);
								try {
									bos.flush();
								} catch (IOException e) {
									e.printStackTrace();
								} finally {
									try {
										bos.close();
									} catch (IOException e) {
										e.printStackTrace();
									}
								}
							}
						}
					}
				}
				Log.i("ouTest", "bean.iconName:"+bean.iconName +  "  width ;" + bitmap.getWidth() + "   height:" + bitmap.getHeight());
				listener.refresh();
				break;
			}
		}
	}
}
