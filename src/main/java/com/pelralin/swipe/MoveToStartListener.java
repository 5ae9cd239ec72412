package com.pelralin.swipe;

import android.view.animation.Animation;

/**
 * Back at the start: the target rests there and the progress band is emptied.
 */
final class MoveToStartListener implements Animation.AnimationListener {

    final SwipeRefreshLayout2 layout;

    MoveToStartListener(SwipeRefreshLayout2 layout) {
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
        layout.currentTargetOffsetTop = layout.currentTop;
        layout.circleProgress.setTriggerPercentage(0);
    }
}
