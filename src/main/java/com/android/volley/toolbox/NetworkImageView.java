package com.android.volley.toolbox;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup.LayoutParams;
import android.widget.ImageView;

public class NetworkImageView extends ImageView {
	
    // loader that fetches the image
    private l_2 d;
    // url of the image to show
    private String a;
    // resource shown while no image is loaded
    int b;
    int c;
    // the pending or finished request for the current url
    private r_2 e;
    
    // shows the default resource, or clears the view when there is none
    private void a() {
        if (b != 0) {
            setImageResource(b);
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
    public void setImageUrl(String url, l_2 imageLoader) {
        a = url;
        d = imageLoader;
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

        if (width == 0 && height == 0 && !(wrapWidth && wrapHeight)) {
            return;
        }

        if (TextUtils.isEmpty(a)) {
            if (e != null) {
                e.a();
                e = null;
            }
            a();
            return;
        }    

        if (e != null && e.c() != null) {
            if (e.c().equals(a)) {
                return;
            } else {
                e.a();
                a();
            }
        }

        e = d.a(a, new u_2(this));
    }

    @Override
    protected void onDetachedFromWindow() {
        if (e != null) {
            e.a();
            setImageBitmap(null);
            e = null;
        }
        super.onDetachedFromWindow();
    }

    @Override
    protected void drawableStateChanged() {
        super.drawableStateChanged();
        invalidate();
    }
}
