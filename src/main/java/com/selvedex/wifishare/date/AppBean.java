package com.selvedex.wifishare.date;

import android.graphics.Bitmap;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

/**
 * Cloud record of one promoted app, plus local display state: icon bitmaps, list position and
 * install/download progress.
 */
public class AppBean extends BmobObject {
    public String id;
	public String name;
	public Bitmap icon;
	public Bitmap saleBitmap;
	public String detail;
	public Number clickTimes;
	public String downLoadUrl;
	public String packageName;
	public String packageSize;
	
	public String doweLoadCount;
	public String sale;
	public String iconName;
	public String saleName;
	
	public BmobFile iconBmobFile;
	public BmobFile saleBmobFile;
	
	public int index;
	public boolean stillShow;
	
	public boolean installed;
	public boolean downloaded;
	/**
	 * Download progress as a float; its scale is set by whatever code writes it.
	 */
	public float downloading;
}
