/*
 * Singleton that maps device MACs to factory names, answering from macCache or else querying the
 * cloud table by the first three octets. Each MAC gets a placeholder entry before its query. As a
 * result, repeat calls while a query is pending, or after an empty result, send nothing.
 * MacQueryListener later replaces or removes that placeholder.
 */
package com.selvedex.util;

import android.content.Context;

import cn.bmob.v3.BmobQuery;

import com.selvedex.wifishare.date.DeviceInfo;

import java.util.HashMap;

/**
 * mac地址解析工具，工作原理：通过分析wifi在线用户的mac地址查询其对应的设备厂商。 
 * 首先通过查询本地hashmap，获取不到mac对应的厂商信息则通过bmob云平台数据库进行查询。
 * 
 */
public final class MacResolver
{
    private static MacResolver instance;

    /**
     * Placeholder cached while a query is pending or after it found nothing.
     */
    private final String unknownValue = "unknow";

    HashMap<String, String> macCache = new HashMap<String, String>();
    MacResolveListener resolveListener;

    private Context context;

    private MacResolver(Context context)
    {
        this.context = context;
    }

    public void setResolveListener(MacResolveListener resolveListener)
    {
        this.resolveListener = resolveListener;
    }

    public static MacResolver getInstance(Context context)
    {
        if (instance == null)
        {
            instance = new MacResolver(context);
        }
        // An existing instance only takes the passed context if it has none, for example after
        // clearCache.
        if (instance.context == null)
            instance.context = context;

        return instance;
    }

    public void clearCache()
    {
        // Dropping the context lets the next getInstance call supply a fresh one.
        context = null;
        macCache.clear();
    }

    public void resolveFactory(String mac, DeviceInfo info)
    {
        if (macCache.containsKey(mac))
        {
            String value = macCache.get(mac);
            if ((value != null) && (!value.equals(unknownValue)))
            {
                // resolveListener must be set before any lookup, since both the cached and the
                // queried paths call it.
                resolveListener.onMacResolved(mac, macCache.get(mac));
                return;
            }
        }

        // Reached when only the placeholder is cached, which stops a duplicate query.
        if (macCache.containsKey(mac))
            return;
        macCache.put(mac, unknownValue);

        // 只取前三位mac进行查找
        String findMac = null;
        // Example: "aa:bb:cc:dd:ee:ff" becomes "AA-BB-CC", which is also written to info.remark.
        String[] full = mac.split(":");
        if ((full != null) && (full.length > 3))
        {
            findMac = full[0] + "-" + full[1] + "-" + full[2];
        }

        findMac = findMac.toUpperCase();
        BmobQuery<MacMapping> query = new BmobQuery<MacMapping>();
        query.addWhereContains("mac", findMac);

        info.remark = findMac;
        query.findObjects(context, new MacQueryListener(this, mac));
    }
}
