/*
 * Plain data holder for one banner entry, carrying its decoded icon bitmap, icon name and address,
 * title, download value, link, id, show count and remote file; print logs the text fields under
 * the tag "ouTest".
 */
package com.selvedex.adView;

import android.graphics.Bitmap;
import android.util.Log;

import cn.bmob.v3.datatype.BmobFile;

public class BannerBean {
	
	Bitmap iconBitmap;
	String iconName;
	String iconUrl;
	String title;
	String download;
	String url;
	String id;
	Number showTimes;
	BmobFile icon;
	
	
	public BannerBean() {
	}
	
	public void print(){
		Log.i("ouTest", "id:"+id +" download: " + download + "  url : " + url + "  iconUrl:" +iconUrl +
				"  iconName : " + iconName + "  showTime: " + showTimes);
	}
}
