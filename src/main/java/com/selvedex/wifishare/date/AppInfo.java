/*
 * Bmob record for one app entry. Its public fields hold listing text, icon and sale images both as
 * bitmaps and as BmobFile references, plus per-item state such as kept, installed, finished and
 * progress.
 */
package com.selvedex.wifishare.date;

import android.graphics.Bitmap;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class AppInfo extends BmobObject {
    public String appId;
	public String appName;
	public Bitmap iconBitmap;
	public Bitmap saleBitmap;
	public String detail;
	public Number clickTimes;
	public String url;
	public String packageName;
	public String packageSize;
	
	public String downCount;
	public String sale;
	public String iconName;
	public String salePicture;
	
	public BmobFile iconBmobFile;
	public BmobFile saleBmobFile;
	
	public int indexS;
	public boolean kept;
	
	public boolean installed;
	public boolean finished;
	public float progress;
}
