package com.pelralin.swipe;

import android.view.animation.Animation;

/**
 * At the refreshing position: the target rests there until the refresh ends.
 */
class MoveToRefreshListener implements Animation.AnimationListener {

    final SwipeRefreshLayout2 layout;

    MoveToRefreshListener(SwipeRefreshLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void onAnimationStart(Animation animation) {
    }

    @Override
    public void onAnimationRepeat(Animation animation) {
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        // Records where this animation left the target, because the next animation reads
        // currentTargetOffsetTop as its starting point.
        layout.currentTargetOffsetTop = layout.currentTop;
    }
}
