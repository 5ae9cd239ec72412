package com.android.volley.toolbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

/**
 * ImageView that starts loading its url through an ImageLoader only after it has been laid out, so
 * the view's size is known first.
 */
public class NetworkImageView extends ImageView {
	
    // loader that fetches the image
    private ImageLoader imageLoader;
    // url of the image to show
    private String url;
    // resource shown while no image is loaded
    int defaultImageId;
    int c;
    // the pending or finished request for the current url
    private ImageLoader.ImageContainer imageContainer;
    
    // shows the default resource, or clears the view when there is none
    private void setDefaultImage() {
        if (defaultImageId != 0) {
            setImageResource(defaultImageId);
        } else {
            setImageBitmap(null);
        }
    }
    

	public NetworkImageView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public NetworkImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    // sets the url to show and the loader that fetches it; the load starts on the next layout
    public void setImageUrl(String url, ImageLoader imageLoader) {
        this.url = url;
        this.imageLoader = imageLoader;
        requestLayout();
    }

    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);

        int width = getWidth();
        int height = getHeight();
        boolean wrapWidth = false, wrapHeight = false;
        if (getLayoutParams() != null) {
            wrapWidth = getLayoutParams().width == LayoutParams.WRAP_CONTENT;
            wrapHeight = getLayoutParams().height == LayoutParams.WRAP_CONTENT;
        }

        // With no size yet, the load waits for a later layout pass. The exception is when both
        // dimensions wrap their content, because such a view may stay at zero until it has an
        // image.
        if (width == 0 && height == 0 && !(wrapWidth && wrapHeight)) {
            return;
        }

        // A null or empty url cancels any pending request and shows the default image instead.
        if (TextUtils.isEmpty(url)) {
            if (imageContainer != null) {
                imageContainer.cancelRequest();
                imageContainer = null;
            }
            setDefaultImage();
            return;
        }    

        // The same url as the current request does nothing, so repeated layouts never refetch. A
        // different url cancels the old request and shows the default until the new image arrives.
        if (imageContainer != null && imageContainer.getRequestUrl() != null) {
            if (imageContainer.getRequestUrl().equals(url)) {
                return;
            } else {
                imageContainer.cancelRequest();
                setDefaultImage();
            }
        }

        // imageLoader must be non-null whenever a non-empty url reaches this point.
        imageContainer = imageLoader.get(url, new u_2(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        // Clearing the container here makes the next layout after reattaching request the url
        // again.
        if (imageContainer != null) {
            imageContainer.cancelRequest();
            setImageBitmap(null);
            imageContainer = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
