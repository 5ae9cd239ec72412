/*
 * Local copy of one link entry with its downloaded bitmap; update takes only the cloud id and sort
 * index from another entry.
 */
package com.selvedex.wap;

import android.graphics.Bitmap;

import cn.bmob.v3.BmobObject;

public class WapDataBean extends BmobObject{
	String iconName,url,indicator,iconUri,objectId;
	Bitmap icon;
	int index;
	public String title;//显示的标题
	public void update(WapDataBean dataBean){
		this.objectId = dataBean.objectId;
		this.index = dataBean.index;
	}

}
