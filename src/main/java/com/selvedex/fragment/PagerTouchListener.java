/*
 * Tracks whether a finger is down on the view it is attached to by setting the fragment's touching
 * flag, which pauses automatic page turns.
 */
package com.selvedex.fragment;

import android.view.MotionEvent;
import android.view.View;

/**
 * viewpager轮播事件监听
 * 
 */
final class PagerTouchListener implements View.OnTouchListener
{
    final ReadMainFragment fragment;

    PagerTouchListener(ReadMainFragment fragment)
    {
        this.fragment = fragment;
    }

    @Override
    public final boolean onTouch(View v, MotionEvent event)
    {
        switch (event.getAction())
        {
        case MotionEvent.ACTION_DOWN:
            fragment.touching = true;
            break;
        case MotionEvent.ACTION_CANCEL:
        case MotionEvent.ACTION_UP:
            fragment.touching = false;
            break;
        }
        // Returning false leaves the event unconsumed, so the view still handles the touch
        // normally; only the flag is recorded.
        return false;
    }
}
