/*
 * Bmob cloud record for one installable app; its two BmobFile fields refer to icon and sale images
 * stored with Bmob, and index is a Number.
 */
package com.selvedex.wifishare.date;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class InstallData extends BmobObject {
	
	public String appId;
	
	public String appName;
	
	public String url;
	
	public String iconName;
	
	public BmobFile icon;
	
	public String packagename;
	
	public String detail;
	
	public String download;
	
	public String sale;
	
	public BmobFile saleIcon;
	
	public String size;
	
	public Number index;
}
