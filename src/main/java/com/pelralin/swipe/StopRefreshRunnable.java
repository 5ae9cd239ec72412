package com.pelralin.swipe;

/**
 * Ends the refresh, which sends the list back up.
 */
final class StopRefreshRunnable implements Runnable {

    final XmlAddHeadViewActivity activity;

    StopRefreshRunnable(XmlAddHeadViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void run() {
        // setRefreshing(false) both ends the refresh and sends the list back up.
        activity.refreshLayout.setRefreshing(false);
    }
}
