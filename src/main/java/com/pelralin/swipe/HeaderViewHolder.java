package com.pelralin.swipe;

import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * The header's views, kept in its tag for the refresh callbacks.
 */
final class HeaderViewHolder {

    /**
     * The activity that the refresh callbacks reach through the header's tag.
     */
    final XmlAddHeadViewActivity activity;

    ImageView imageView;

    ProgressBar progressBar;

    TextView textView;

    HeaderViewHolder(XmlAddHeadViewActivity activity) {
        this.activity = activity;
    }
}
