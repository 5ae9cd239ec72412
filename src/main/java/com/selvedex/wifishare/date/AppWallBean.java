/*
 * Bmob record for one app-wall entry: index, icon and sale image files, name, detail, download
 * text, size, id, url and package name.
 */
package com.selvedex.wifishare.date;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class AppWallBean extends BmobObject {
	public Number index;
	public BmobFile icon;
	public String iconName;
	public BmobFile  saleIcon;
	public String sale;
	public String appName;
	public String detail;
	public String download;
	public String size;
	public String appId;
	public String url;
	public String packagename;
	

}
