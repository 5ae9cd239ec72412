package com.pelralin.swipe;

/**
 * On release before the threshold: sends the list back to the top.
 */
final class ReturnToStartRunnable implements Runnable {

    final SwipeRefreshLayout2 layout;

    ReturnToStartRunnable(SwipeRefreshLayout2 layout) {
        this.layout = layout;
    }

    @Override
    public void run() {
        // Starts from where the finger left the list, so the list does not jump first.
        layout.animateOffsetToStartPosition(layout.currentTop, layout.moveToStartListener);
    }
}
