package com.pelralin.swipe;

/**
 * Type of SwipeRefreshLayout2's pullListener field, which nothing sets or calls.
 */
public interface PullListener {
}
