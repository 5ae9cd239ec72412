/*
 * Starts animateToRefresh on the target from where the finger left it. Copying currentTop into
 * currentTargetOffsetTop first gives the animation its start, and moveToRefreshListener records
 * where it stops.
 */
package com.pelralin.swipe;

/**
 * On release past the threshold: moves the list to the refreshing position.
 */
final class RefreshRunnable implements Runnable {

    final SwipeRefreshLayout2 layout;

    RefreshRunnable(SwipeRefreshLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        layout.currentTargetOffsetTop = layout.currentTop;
        layout.animateToRefresh.reset();
        layout.animateToRefresh.setDuration(layout.animationDuration);
        layout.animateToRefresh.setAnimationListener(layout.moveToRefreshListener);
        layout.animateToRefresh.setInterpolator(layout.decelerateInterpolator);
        layout.target.startAnimation(layout.animateToRefresh);
    }
}
