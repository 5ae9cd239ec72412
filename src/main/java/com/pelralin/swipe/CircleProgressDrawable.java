/*
 * Draws a band centred across the top of the parent view. While not running, it draws one band
 * whose width is the trigger fraction of the bounds. While running, it draws a full band in one
 * colour with the next colour widening over it, and asks for a redraw every animation frame. Width
 * and height start at zero, so nothing shows until setBounds has been called.
 */
package com.pelralin.swipe;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.support.v4.view.ViewCompat;
import android.view.View;
import android.view.animation.AnimationUtils;

/**
 * The progress band across the top of the layout: while pulling it grows from the middle with
 * the trigger percentage; while refreshing it cycles through the four colours.
 */
final class CircleProgressDrawable {

    /**
     * One full turn through all the colours; with four colours, each one leads the band for 500
     * ms.
     */
    private static final long CYCLE = 2000;

    private final View parent;
    private final Paint paint = new Paint();
    private int[] colors = { 0xB3000000, 0x80000000, 0x4D000000, 0x1A000000 };
    private float triggerPercentage;
    private boolean running;
    private long startTime;
    private int width;
    private int height;

    CircleProgressDrawable(View parent) {
        this.parent = parent;
    }

    void start() {
        if (!running) {
            // Clears any pull fraction so that the pull band does not show again once the refresh
            // stops.
            triggerPercentage = 0;
            startTime = AnimationUtils.currentAnimationTimeMillis();
            running = true;
            parent.postInvalidate();
        }
    }

    void stop() {
        running = false;
        triggerPercentage = 0;
        parent.postInvalidate();
    }

    void setColorScheme(int color1, int color2, int color3, int color4) {
        colors = new int[] { color1, color2, color3, color4 };
    }

    void setBounds(int width, int height) {
        this.width = width;
        this.height = height;
    }

    void setTriggerPercentage(float triggerPercentage) {
        this.triggerPercentage = triggerPercentage;
        parent.postInvalidate();
    }

    void draw(Canvas canvas) {
        if (running) {
            // Example: 1250 ms into a turn gives phase 5000 / 2000 = 2 and grown (5000 % 2000) /
            // 2000 = 0.5, so colour 2 fills the band and colour 3 covers its middle half.
            long elapsed = (AnimationUtils.currentAnimationTimeMillis() - startTime) % CYCLE;
            int phase = (int) (elapsed * colors.length / CYCLE);
            float grown = (elapsed * colors.length % CYCLE) / (float) CYCLE;
            drawBand(canvas, colors[phase], 1f);
            drawBand(canvas, colors[(phase + 1) % colors.length], grown);
            // Asks for another frame, so the cycle keeps moving until stop clears running.
            ViewCompat.postInvalidateOnAnimation(parent);
        } else if (triggerPercentage > 0) {
            drawBand(canvas, colors[0], triggerPercentage);
        }
    }

    private void drawBand(Canvas canvas, int color, float fraction) {
        // The band is centred on the width: with width 1000 and fraction 0.4, half is 200 and the
        // band runs from 300 to 700.
        float half = width * fraction / 2;
        paint.setColor(color);
        canvas.drawRect(width / 2f - half, 0, width / 2f + half, height, paint);
    }
}
