/*
 * Cloud row for one link; ReadDataHandler.click sends one with only an increment of clickTimes
 * set.
 */
package com.selvedex.wap;

import cn.bmob.v3.BmobObject;
import cn.bmob.v3.datatype.BmobFile;

public class WapData extends BmobObject {
	private static final long serialVersionUID = -5362856157829525573L;
    String title,url;//显示的标题和链接
    BmobFile icon;//显示的图标
    String indicator;//"true"或"false"字符串
    Number index;
	Number clickTimes;//点击量
}
