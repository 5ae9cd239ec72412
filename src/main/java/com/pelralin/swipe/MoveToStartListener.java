package com.pelralin.swipe;

import android.view.animation.Animation;

/**
 * Back at the start: the target rests there and the progress band is emptied.
 */
final class MoveToStartListener extends MoveToRefreshListener {

    MoveToStartListener(SwipeRefreshLayout2 layout) {
        super(layout);
    }

    @Override
    public void onAnimationEnd(Animation animation) {
        super.onAnimationEnd(animation);
        // Emptied only after the move ends, so the band still shows the pull while the list goes
        // up.
        layout.circleProgress.setTriggerPercentage(0);
    }
}
