/*
 * Callback that receives a resolved MAC address and its factory name.
 */
package com.selvedex.util;

public interface MacResolveListener
{
    void onMacResolved(String mac, String factory);
}
