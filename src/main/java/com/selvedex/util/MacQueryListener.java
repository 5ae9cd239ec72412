/*
 * Handles the cloud query for one MAC. The first match's MAC and factory go to the resolver's
 * listener, and the factory is cached under the queried key; on error that key is removed so a
 * later call queries again.
 */
package com.selvedex.util;

import cn.bmob.v3.listener.FindListener;

import java.util.List;

final class MacQueryListener extends FindListener<MacMapping>
{
    final MacResolver resolver;
    private final String key;

    MacQueryListener(MacResolver resolver, String key)
    {
        this.resolver = resolver;
        this.key = key;
    }

    @Override
    public final void onSuccess(List<MacMapping> items)
    {
        // An empty result leaves the placeholder cached, so that MAC is not queried again.
        if (!items.isEmpty())
        {
            MacMapping mapping = items.get(0);

            resolver.resolveListener.onMacResolved(mapping.getMac().trim(), mapping.getFactory());
            resolver.macCache.put(key, mapping.getFactory());
        }
    }

    @Override
    public final void onError(int code, String msg)
    {
        resolver.macCache.remove(key);
    }
}
