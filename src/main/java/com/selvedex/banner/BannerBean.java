package com.selvedex.banner;

import android.graphics.Bitmap;
import android.util.Log;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * Bmob record for one banner; query results fill the text fields, while the icon bitmap is set
 * later by the data manager once it is loaded, and size is read as an int by the pager adapter.
 */
public class BannerBean extends BmobObject{
	
	Bitmap icon;
	String iconName;
	String iconUrl;
	String title;
	String download;
	String url;
	String id;
	Number showTimes;
	BmobFile iconFile;
	Number size;
	
	
	public BannerBean() {
	}
	
	public void print(){
		Log.i("ouTest", "id:"+id +" download: " + download + "  url : " + url + "  iconUrl:" +iconUrl +
				"  iconName : " + iconName + "  showTime: " + showTimes);
	}
}
