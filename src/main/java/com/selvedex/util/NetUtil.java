/*
 * Singleton that holds the system connectivity and wifi managers. init creates it and registers
 * for hotspot, connectivity and wifi broadcasts, which NetStateReceiver forwards to listeners.
 * apEnabled and mobileConnected are static snapshots taken at construction and refreshed by the
 * receiver. Hotspot and mobile-data control use reflection on manager methods, and exceptions are
 * swallowed or printed, so a failed call leaves state unchanged without notice. destroy
 * unregisters the receiver and clears the instance, so getInstance returns null before init and
 * after destroy.
 */
package com.selvedex.util;

import android.content.Context;
import android.content.IntentFilter;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiConfiguration;
import android.net.wifi.WifiManager;

import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.util.ArrayList;

/**
 * 网络工具类
 * 
 */
public final class NetUtil
{
    private Context context;

    private static NetUtil instance;

    public static boolean apEnabled = false;
    public static boolean mobileConnected = false;

    /**
     * Iterated by NetStateReceiver on every matching broadcast.
     */
    ArrayList<NetStateListener> listeners = new ArrayList<NetStateListener>();

    private NetStateReceiver receiver;
    private ConnectivityManager connectivityManager;
    private WifiManager wifiManager;

    public static NetUtil getInstance()
    {
        return instance;
    }

    public static void init(Context context)
    {
        // A second init call is ignored, so the first context is kept.
        if (instance == null)
        {
            instance = new NetUtil(context);
        }
    }

    private NetUtil(Context context)
    {
        this.context = context;

        connectivityManager = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);

        apEnabled = isWifiApEnabled();
        mobileConnected = isMobileConnected();

        IntentFilter filter = new IntentFilter("android.net.wifi.WIFI_AP_STATE_CHANGED");
        filter.addAction(ConnectivityManager.CONNECTIVITY_ACTION);
        filter.addAction(WifiManager.WIFI_STATE_CHANGED_ACTION);

        receiver = new NetStateReceiver(this);
        // Registration uses the context given to init, and destroy must use the same one to
        // unregister.
        this.context.registerReceiver(receiver, filter);
    }

    final boolean isMobileConnected()
    {
        NetworkInfo info = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return info != null && info.isAvailable() && info.isConnected();
    }

    final boolean isWifiApEnabled()
    {
        int state = getWifiApState();
        // Only states 12 and 13 count as enabled; any other value, including the fallback 14,
        // counts as off.
        return 12 == state || 13 == state;
    }

    public final void destroy()
    {
        context.unregisterReceiver(this.receiver);
        instance = null;
    }

    private int getWifiApState()
    {
        WifiManager wifimanager = (WifiManager) this.context
                .getSystemService(Context.WIFI_SERVICE);
        // Returned when the reflective call fails, which isWifiApEnabled reads as off.
        int state = 14;
        try
        {
            Method method = wifimanager.getClass().getMethod("getWifiApState");
            state = ((Integer) method.invoke(wifimanager)).intValue();
        } catch (Exception e)
        {
        }
        return state;
    }

    public final void setMobileDataEnabled(boolean enabled)
    {
        Method getMobileDataEnabledMethod;

        try
        {
            getMobileDataEnabledMethod = connectivityManager
                    .getClass().getMethod("getMobileDataEnabled", null);
            boolean mobileDataEnabled = ((Boolean) getMobileDataEnabledMethod.invoke(connectivityManager,
                    null)).booleanValue();

            // The setter is invoked only when the current state differs from the request; any
            // reflection failure is printed and ignored.
            if (!mobileDataEnabled && enabled)
            {
                invokeBooleanMethod("setMobileDataEnabled", enabled);
            } else if (mobileDataEnabled && !enabled)
            {
                invokeBooleanMethod("setMobileDataEnabled", enabled);
            }
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    private Object invokeBooleanMethod(String methodName, boolean enabled)
            throws IllegalAccessException, NoSuchMethodException, InvocationTargetException
    {
        return connectivityManager.getClass().getMethod(methodName, new Class[] { Boolean.TYPE })
                .invoke(connectivityManager, new Object[] { Boolean.valueOf(enabled) });
    }

    public final void disableWifiAp()
    {
        // The reflective setter takes a configuration even when disabling, so a blank one is
        // passed.
        WifiConfiguration config = new WifiConfiguration();
        try
        {
            wifiManager.getClass()
                    .getMethod("setWifiApEnabled", WifiConfiguration.class, Boolean.TYPE)
                    .invoke(this.wifiManager, config, false);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final void enableWifiAp(String ssid, String password, boolean openSecurity)
    {
        WifiConfiguration config = new WifiConfiguration();
        config.SSID = ssid;

        // When openSecurity is true, the password is set with WPA_PSK key management; when false,
        // no key is configured.
        if (openSecurity)
        {
            config.preSharedKey = password;
            config.allowedKeyManagement.set(WifiConfiguration.KeyMgmt.WPA_PSK);
        }

        try
        {
            wifiManager.getClass()
                    .getMethod("setWifiApEnabled", WifiConfiguration.class, Boolean.TYPE)
                    .invoke(this.wifiManager, config, true);
        } catch (Exception e)
        {
            e.printStackTrace();
        }
    }

    public final boolean isWifiEnabled()
    {
        return wifiManager.isWifiEnabled();
    }

    public final void setWifiEnabled(boolean enable)
    {
        wifiManager.setWifiEnabled(enable);
    }

    public final void addListener(NetStateListener listener)
    {
        listeners.add(listener);
    }
}
