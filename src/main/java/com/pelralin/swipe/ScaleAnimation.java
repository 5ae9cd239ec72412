package com.pelralin.swipe;

/**
 * Moves target and header to the refreshing position, the header shown whole above the target.
 */
final class ScaleAnimation extends ResetAnimation {

    ScaleAnimation(SwipeRefreshLayout2 layout) {
        super(layout);
    }

    @Override
    int end() {
        // One header height below the original top, which leaves the whole header visible above
        // the target.
        return layout.originalOffsetTop + layout.headerView.getHeight();
    }
}
