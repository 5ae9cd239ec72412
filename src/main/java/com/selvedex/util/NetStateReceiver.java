/*
 * Receiver registered by NetUtil that re-reads the relevant state on each broadcast and passes it
 * to every NetUtil listener. Connectivity and hotspot results are also stored in NetUtil's static
 * fields before listeners run. Wifi state is queried once per listener and not stored.
 */
package com.selvedex.util;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.wifi.WifiManager;

public class NetStateReceiver extends BroadcastReceiver
{
    final NetUtil netUtil;

    public NetStateReceiver(NetUtil netUtil)
    {
        this.netUtil = netUtil;
    }

    @Override
    public void onReceive(Context context, Intent intent)
    {
        String action = intent.getAction();

        // Any other action is treated as the hotspot change, the third action in NetUtil's filter.
        if (action.equals(ConnectivityManager.CONNECTIVITY_ACTION))
        {
            // The value given to onConnectivityChanged reflects mobile data only, not wifi.
            NetUtil.mobileConnected = netUtil.isMobileConnected();

            if (netUtil.listeners != null)
            {
                for (NetStateListener listener : netUtil.listeners)
                {
                    listener.onConnectivityChanged(NetUtil.mobileConnected);
                }
            }
        } else if (action.equals(WifiManager.WIFI_STATE_CHANGED_ACTION))
        {
            if (netUtil.listeners != null)
            {
                for (NetStateListener listener : netUtil.listeners)
                {
                    listener.onWifiStateChanged(netUtil.isWifiEnabled());
                }
            }
        } else
        {
            NetUtil.apEnabled = netUtil.isWifiApEnabled();

            if (netUtil.listeners != null)
            {
                for (NetStateListener listener : netUtil.listeners)
                {
                    listener.onWifiApStateChanged(NetUtil.apEnabled);
                }
            }
        }
    }
}
