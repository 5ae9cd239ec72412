/*
 * Sets up storage paths, the Bmob client and NetUtil before any fragment exists. It then adds
 * ReadMainFragment as the whole content only on a fresh start, because after a recreate the
 * fragment manager restores the earlier fragment and adding again would give two.
 */
package com.selvedex.fragment;

import android.os.Bundle;
import android.support.v4.app.FragmentActivity;

import cn.bmob.v3.Bmob;

import com.selvedex.storage.StoragePaths;
import com.selvedex.util.NetUtil;

/**
 * 主面板：显示阅读页面
 * 
 */
public class MainActivity extends FragmentActivity
{
    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        StoragePaths.initFileDir(this);
        Bmob.initialize(getApplicationContext(), "YOUR_BMOB_APP_ID");
        NetUtil.init(getApplicationContext());
        if (savedInstanceState == null)
        {
            getSupportFragmentManager().beginTransaction()
                    .add(android.R.id.content, new ReadMainFragment()).commit();
        }
    }
}
