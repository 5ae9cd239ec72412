/*
 * Moves the target and header from the offset saved in currentTargetOffsetTop to the offset end()
 * returns, which a subclass overrides to choose another end.
 */
package com.pelralin.swipe;

import android.view.animation.Animation;
import android.view.animation.Transformation;

/**
 * Moves target and header together from currentTargetOffsetTop to end().
 */
class ResetAnimation extends Animation {

    final SwipeRefreshLayout2 layout;

    ResetAnimation(SwipeRefreshLayout2 layout) {
        this.layout = layout;
    }

    int end() {
        return layout.originalOffsetTop;
    }

    @Override
    protected void applyTransformation(float interpolatedTime, Transformation t) {
        int from = layout.currentTargetOffsetTop;
        // offsetTopAndBottom is relative, so the current top is taken away. Example: from 100 to
        // end 0 at time 0.5, with the top at 80, moves by 100 - 50 - 80 = -30.
        int offset = from + (int) ((end() - from) * interpolatedTime) - layout.target.getTop();
        layout.target.offsetTopAndBottom(offset);
        layout.headerView.offsetTopAndBottom(offset);
        layout.currentTop = layout.target.getTop();
    }
}
