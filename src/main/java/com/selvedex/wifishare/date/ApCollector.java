/*
 * Bmob object whose public ssid and mac fields make up its stored data.
 */
package com.selvedex.wifishare.date;

import cn.bmob.v3.BmobObject;

/**
 * 存储扫描到的ap
 *
 */
public class ApCollector extends BmobObject {
	
	public String ssid;
	
	public String mac;//mac地址

}
