/*
 * Callbacks that NetStateReceiver sends to registered listeners on connectivity, wifi and hotspot
 * changes.
 */
package com.selvedex.util;

/**
 * 网络状态监听接口
 * 
 */
public interface NetStateListener
{
    public void onConnectivityChanged(boolean connected);

    public void onWifiStateChanged(boolean enabled);

    public void onWifiApStateChanged(boolean enabled);
}
