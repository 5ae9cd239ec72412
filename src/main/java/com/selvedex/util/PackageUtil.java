/*
 * Checks whether the package manager knows a package name, using the GET_UNINSTALLED_PACKAGES flag
 * in the lookup.
 */
package com.selvedex.util;

import android.content.Context;
import android.content.pm.PackageManager;

/**
 * android包管理工具
 * 
 */
public final class PackageUtil
{
    // 检查某个包名是否存在
    public static boolean isPackageInstalled(Context context, String packageName)
    {
        boolean installed = true;
        // A null or empty name, or a null context, yields false without a lookup.
        if ((packageName == null) || ("".equals(packageName)) || context == null)
        {
            return false;
        }

        try
        {
            context.getPackageManager().getApplicationInfo(packageName, PackageManager.GET_UNINSTALLED_PACKAGES);
        } catch (PackageManager.NameNotFoundException e)
        {
            installed = false;
        }

        return installed;
    }
}
