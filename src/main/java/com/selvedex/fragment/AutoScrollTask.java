/*
 * Runnable posted on the banner pager that turns one page and, while auto-scrolling stays on,
 * posts the next run.
 */
package com.selvedex.fragment;

/**
 * viewpager轮播任务
 * 
 */
class AutoScrollTask implements Runnable
{
    final ReadMainFragment fragment;

    AutoScrollTask(ReadMainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public void run()
    {
        ReadMainFragment.scrollToNextPage(fragment);
    }
}
