/*
 * A runnable that, when run, asks the fragment's dataHandler to load its database again.
 */
package com.selvedex.fragment;

/**
 * 重新读取本地数据并请求云端数据
 * 
 */
class DatabaseLoadTask implements Runnable
{
    final ReadMainFragment fragment;

    DatabaseLoadTask(ReadMainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        fragment.dataHandler.loadDataBase();
    }
}
