package com.pelralin.swipe;

import android.view.View;

/**
 * Told of each step of a pull, with the header view so that it can show the step.
 */
public interface OnRefreshListener {

    /**
     * Called in this order during one pull: onPulling, then onCanRefreshing, then onRefreshing on
     * release.
     */
    void onPulling(View headerView);

    void onCanRefreshing(View headerView);

    void onRefreshing(View headerView);
}
