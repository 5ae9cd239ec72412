/*
 * A BmobObject row with two string columns, mac and factory, which code here only reads.
 */
package com.selvedex.util;

import cn.bmob.v3.BmobObject;

/**
 * 云端mac前缀与设备厂商的对应表
 * 
 */
public class MacMapping extends BmobObject
{
    private String mac;
    private String factory;

    public String getMac()
    {
        return mac;
    }

    public String getFactory()
    {
        return factory;
    }
}
