/*
 * Pull-to-refresh container that keeps a header view above one content view and moves both down
 * together as the user drags down from the content's top. When only one child is declared, a
 * default header is inflated and inserted at index 0, so the content is always child 1. Touch
 * handling turns half the finger's travel into a pixel offset and compares it with the header's
 * measured height. That comparison switches between the pulling and release-to-refresh states, and
 * each state entry fires an OnRefreshListener callback. Releasing past the threshold enters
 * refreshing and starts a CircleProgressDrawable drawn over the children; setRefreshing(false)
 * moves both views back.
 */
package com.pelralin.swipe;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.support.v4.view.MotionEventCompat;
import android.support.v4.view.ViewCompat;
import android.util.AttributeSet;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.AccelerateInterpolator;
import android.view.animation.Animation;
import android.view.animation.DecelerateInterpolator;
import android.view.animation.RotateAnimation;
import android.widget.AbsListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.micong.wifishare.R;

public class SwipeRefreshLayout2 extends ViewGroup {

    private static final String    TAG              = SwipeRefreshLayout2.class.getSimpleName();
    /**
     * Single-attribute array, so obtainStyledAttributes returns android:enabled at index 0.
     */
    private static final int[]     ATTRS            = new int[] { android.R.attr.enabled };

    private OnRefreshListener      refreshListener;
    
    private ImageView headerImage;
    private TextView headerText,headerSubText;
    private ProgressBar headerProgress;
    
    /**
     * True only when the header was inflated here; the built-in header image, text and progress
     * updates are guarded by it, and an XML-supplied header is left to the listener.
     */
    private boolean hasHeader = false;
    
    private PullListener pullListener;
    
    /**
     * pulling and canRefreshing record which header state the current gesture last entered, so
     * onPulling and onCanRefreshing fire once per entry rather than on every move; ACTION_DOWN
     * resets both.
     */
    private boolean pulling;
    private boolean canRefreshing;
    
    /**
     * Turns the header arrow half a turn around its own center in 150 ms; fillAfter keeps it
     * turned until clearAnimation is called.
     */
    private Animation rotateAnimation;

    /**
     * -1 marks the threshold as unset; ensureTarget replaces it with the header height once the
     * parent has a nonzero height, and after that the value no longer changes.
     */
    private float                  refreshTriggerOffset = -1f;

    float                          initialOffset        = 0f;
    /**
     * Eased drag fraction for the current gesture, set to zero at gesture start and end and by
     * setRefreshing.
     */
    float                          dragOffset           = 0f;

    private boolean                isBeingDragged;
    /**
     * Id of the finger whose Y drives the drag; INVALID_POINTER between gestures makes intercepted
     * moves be ignored.
     */
    private int                    activePointerId      = INVALID_POINTER;
    private static final int       INVALID_POINTER      = -1;
    private float                  initialDownY;
    private float                  lastMotionY;
    private boolean                refreshing           = false;

    View                           target;
    /**
     * Recomputed on every drag move as half the finger's travel exceeding refreshTriggerOffset;
     * read on release to choose between refreshing and returning to start.
     */
    private boolean                shouldRefresh;
    private boolean                shouldDraw           = true;
    
    final Animation                resetAnimation       = new ResetAnimation(this);
    
    Animation                      animateToRefresh     = new ScaleAnimation(this);
    private int                    headerHeight;
    
    final Animation.AnimationListener moveToStartListener = new MoveToStartListener(this);
    final Animation.AnimationListener moveToRefreshListener = new MoveToRefreshListener(this);
    
    /**
     * Both runnables are removed on attach and on detach, so one posted earlier does not run after
     * the view leaves or rejoins the window.
     */
    private final Runnable         refreshRunnable      = new RefreshRunnable(this);
    private final Runnable         returnToStartRunnable  = new ReturnToStartRunnable(this);

    /**
     * Content top after the last moveSpinner; onLayout reuses it, so a relayout during a drag
     * keeps the dragged position.
     */
    int                            currentTop;
    int                            currentTargetOffsetTop;
    int                            originalOffsetTop;
    private int                    touchSlop;
    int                            animationDuration;
    /**
     * 4 dp in pixels (12 px at density 3.0), handed to the progress drawable's bounds in onLayout.
     */
    private int                    spinnerFinalOffset;
    CircleProgressDrawable         circleProgress;
    
    final DecelerateInterpolator   decelerateInterpolator;
    private final AccelerateInterpolator accelerateInterpolator;
    View headerView;

    /**
     * While true, both touch handlers return false; the next ACTION_DOWN clears it, so a block
     * lasts at most until a new gesture starts.
     */
    boolean                        blocked;

    public SwipeRefreshLayout2(Context context) {
        this(context, null);
    }

    public SwipeRefreshLayout2(Context context,AttributeSet attrs) {
        super(context, attrs);
        
        
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        // Platform medium animation time, used as the reset animation's duration.
        animationDuration = getResources().getInteger(android.R.integer.config_mediumAnimTime);

        // ViewGroups skip their own drawing by default; clearing that flag makes draw() run, so
        // the progress drawable gets painted.
        setWillNotDraw(false);
        
        circleProgress = new CircleProgressDrawable(this);
        spinnerFinalOffset = (int) (getResources().getDisplayMetrics().density * 4);
        
        decelerateInterpolator = new DecelerateInterpolator(2f);
        accelerateInterpolator = new AccelerateInterpolator(1.5f);
        
        final TypedArray a = context.obtainStyledAttributes(attrs, ATTRS);
        // android:enabled defaults to true when absent; a disabled layout makes both touch
        // handlers return false.
        setEnabled(a.getBoolean(0, true));
        a.recycle();
    }
    
    /**
     * Inflates the default header, looks up its arrow, texts and progress bar, and inserts it at
     * index 0 so the existing content child shifts to index 1. Callers invoke it only when exactly
     * one child exists. The layout is inflated without a parent, so addView gives the root default
     * layout params.
     */
    private void initHeaderView(Context context){
    	headerView = LayoutInflater.from(context).inflate(R.layout.pull_to_refresh_header_vertical, null);
        headerImage = (ImageView) headerView.findViewById(R.id.pull_to_refresh_image);
        headerText = (TextView) headerView.findViewById(R.id.pull_to_refresh_text);
        headerSubText = (TextView) headerView.findViewById(R.id.pull_to_refresh_sub_text);
        headerProgress = (ProgressBar) headerView.findViewById(R.id.pull_to_refresh_progress);
        
        
        addView(headerView, 0);
        
        rotateAnimation = new RotateAnimation(0, -180, Animation.RELATIVE_TO_SELF, 0.5f,
                Animation.RELATIVE_TO_SELF, 0.5f);
        
        rotateAnimation.setDuration(150);
        rotateAnimation.setFillAfter(true);
        hasHeader = true;
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        removeCallbacks(returnToStartRunnable);
        removeCallbacks(refreshRunnable);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        removeCallbacks(refreshRunnable);
        removeCallbacks(returnToStartRunnable);
    }

    // Animates the target from the given offset using the reset animation
    void animateOffsetToStartPosition(int from, Animation.AnimationListener listener) {
        currentTargetOffsetTop = from;
        // reset() clears the reused instance's finished state so startAnimation replays it from
        // the beginning.
        resetAnimation.reset();
        resetAnimation.setDuration(animationDuration);
        resetAnimation.setAnimationListener(listener);
        resetAnimation.setInterpolator(decelerateInterpolator);
        target.startAnimation(resetAnimation);
    }

    public final void setRefreshListener(OnRefreshListener refreshListener) {
        this.refreshListener = refreshListener;
    }

    /**
     * Acts only on a change of state, so repeated calls with the same value do nothing. Turning on
     * starts the spinner without moving the views, because the drag has already placed them.
     * Turning off shifts content and header by originalOffsetTop minus the current top: a top of
     * 150 with an origin of 0 moves both up 150 px.
     */
    public final void setRefreshing(boolean refreshing) {
        if (this.refreshing != refreshing) {
            // Resolves the target first because the off branch reads target.getTop().
            ensureTarget();
            dragOffset = 0;
            this.refreshing = refreshing;
            if (this.refreshing) {
                circleProgress.start();
            } else {
                // Puts content and header back at the start, so the header goes off-screen again.
                moveSpinner(originalOffsetTop - target.getTop());
                circleProgress.stop();
            }
        }
    }

    /**
     * The four spinner colors always come from the app's swiperefresh color resources;
     * ensureTarget runs first, so calling this while only one child exists also inserts the
     * default header.
     */
    public final void setColorSchemeResources() {
        final Resources res = getResources();
        final int color1 = res.getColor(R.color.swiperefresh_color1);
        final int color2 = res.getColor(R.color.swiperefresh_color2);
        final int color3 = res.getColor(R.color.swiperefresh_color3);
        final int color4 = res.getColor(R.color.swiperefresh_color4);
        ensureTarget();
        circleProgress.setColorScheme(color1, color2, color3, color4);
    }
    
    /**
     * Resolves the children lazily: it adds the default header if only content exists, binds child
     * 1 as the target, and records its starting top plus the top padding. It throws on more than
     * two children when binding, except in the layout editor. It also fills in the trigger
     * threshold from headerHeight, which onMeasure sets.
     */
    private void ensureTarget() {
    	if(getChildCount() == 1){
    		initHeaderView(getContext());
    	}
        if (target == null) {
            if (getChildCount() > 2 && !isInEditMode()) {
                throw new IllegalStateException("SwipeRefreshLayout can host max two direct child");
            }
            target = getChildAt(1);
            originalOffsetTop = target.getTop() + getPaddingTop();
        }
        if(headerView == null){
        	headerView = getChildAt(0);	
        }
        // Filled only while still -1 and the parent has a nonzero height, so the first such call
        // fixes it to the header height measured so far.
        if (refreshTriggerOffset == -1 && getParent() != null && ((View) getParent()).getHeight() > 0) {
            refreshTriggerOffset = headerHeight;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // Children are drawn inside super.draw, so the spinner is painted on top of them.
        super.draw(canvas);
        if (shouldDraw) {
            circleProgress.draw(canvas);
        }
    }

    /**
     * Both children get the padded width. Content fills the padded height starting currentTop
     * below the top padding, and the header sits directly above it at its measured height, so at
     * rest it lies above the layout's top edge. With no padding, a 60 px header and currentTop
     * 100, the content starts at 100 and the header spans 40 to 100.
     */
    @Override
    protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
        final int width = getMeasuredWidth();
        final int height = getMeasuredHeight();
        circleProgress.setBounds(width, spinnerFinalOffset);
        if (getChildCount() != 0) {
            final View child = getChildAt(1);
            final int childLeft = getPaddingLeft();
            final int childTop = currentTop + getPaddingTop();
            final int childWidth = width - getPaddingLeft() - getPaddingRight();
            final int childHeight = height - getPaddingTop() - getPaddingBottom();
            child.layout(childLeft, childTop, childLeft + childWidth, childHeight + childTop);
            headerView.layout(childLeft, childTop-headerView.getMeasuredHeight(), childLeft + childWidth, childTop);
        }
    }
    
    /**
     * Measures itself with the default rules and makes sure a header exists. It then measures the
     * header against the incoming specs and forces the content to exactly the padded size. The
     * headerHeight captured here is what ensureTarget copies into the refresh threshold.
     */
    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        
        if(getChildCount() == 1){
    		initHeaderView(getContext());
    	}
        
        if (getChildCount() > 2 && !isInEditMode()) {
            throw new IllegalStateException("SwipeRefreshLayout can host max two direct child");
        }
        
        if(getChildCount() > 1){
        	if(headerView == null){
            	headerView = getChildAt(0);	
            }
        	measureChild(headerView, widthMeasureSpec,heightMeasureSpec);
        	headerHeight = headerView.getMeasuredHeight();
        	getChildAt(1).measure(
                    MeasureSpec.makeMeasureSpec(getMeasuredWidth() - getPaddingLeft() - getPaddingRight(),
                            MeasureSpec.EXACTLY), MeasureSpec.makeMeasureSpec(getMeasuredHeight() - getPaddingTop() - getPaddingBottom(),
                                    MeasureSpec.EXACTLY));
        }
        
        
    }

    /**
     * Reports whether the content can still scroll toward its top; when it can, both touch
     * handlers return false and the content keeps the gesture. Before Ice Cream Sandwich a list
     * counts as scrolled if its first visible item is past position 0 or its first child's top is
     * above the list's top padding; other views use scrollY. Later versions ask ViewCompat with
     * direction -1, meaning up.
     */
    private boolean canChildScrollUp() {
        boolean b = false;
        if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            if (target instanceof AbsListView) {
                final AbsListView absListView = (AbsListView) target;
                b = absListView.getChildCount() > 0
                        && (absListView.getFirstVisiblePosition() > 0 || absListView.getChildAt(0)
                                .getTop() < absListView.getPaddingTop());
            } else {
                b = target.getScrollY() > 0;
            }
        } else {
            b = ViewCompat.canScrollVertically(target, -1);
        }
        return b;
    }

    
    
    /**
     * Takes the gesture only after the finger moves more than touchSlop below its down point while
     * the content sits at its top; upward motion never starts a drag. Returning true routes the
     * rest of the gesture to onTouchEvent.
     */
    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        ensureTarget();
        final int action = MotionEventCompat.getActionMasked(event);
        // A fresh ACTION_DOWN lifts a block left from an earlier gesture before the checks below
        // run.
        if (blocked && action == MotionEvent.ACTION_DOWN) {
            blocked = false;
        }
        if (!isEnabled() || blocked || canChildScrollUp() ) {
            return false;
        }
        
        switch (action) {
            case MotionEvent.ACTION_DOWN:
                activePointerId = MotionEventCompat.getPointerId(event, 0);
                isBeingDragged = false;
                lastMotionY = initialDownY = event.getY();
                dragOffset = 0;
                pulling = false;
                canRefreshing = false;
                shouldRefresh = false;
                break;

            case MotionEvent.ACTION_MOVE:
                if (activePointerId == INVALID_POINTER) {
                    Log.e(TAG, "Got ACTION_MOVE event but don't have an active pointer id.");
                    return false;
                }
                final int pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
                if (pointerIndex < 0) {
                    Log.e(TAG, "Got ACTION_MOVE event but have an invalid active pointer id.");
                    return false;
                }

                final float y = MotionEventCompat.getY(event, pointerIndex);
                final float yDiff = y - initialDownY;
                if (yDiff > touchSlop) {
                    lastMotionY = y;
                    isBeingDragged = true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                isBeingDragged = false;
                dragOffset = 0;
                activePointerId = INVALID_POINTER;
                break;
            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                break;
        }

        return isBeingDragged;
    }

    /**
     * Left empty: children cannot stop this layout from intercepting, and the request is not
     * passed on to this layout's own parent either.
     */
    @Override
    public void requestDisallowInterceptTouchEvent(boolean b) {
    }

    /**
     * Drives the drag once it has started. Each move places the content at half the finger's
     * travel and updates the header state and the threshold flag. Release either enters refreshing
     * or posts the return-to-start runnable. Returns true to keep receiving the gesture, except on
     * release or cancel.
     */
    @Override
    public boolean onTouchEvent(MotionEvent event) {

        final int action = MotionEventCompat.getActionMasked(event);
        if (blocked && action == MotionEvent.ACTION_DOWN) {
            blocked = false;
        }
        if (!isEnabled() || blocked || canChildScrollUp() ) {
            return false;
        }
        switch (action) {

            case MotionEvent.ACTION_DOWN:
                lastMotionY = initialDownY = event.getY();
                activePointerId = MotionEventCompat.getPointerId(event, 0);
                isBeingDragged = false;
                dragOffset = 0;
                pulling = false;
                canRefreshing = false;
                shouldRefresh = false;
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
            	// shouldRefresh reflects the last move: with a 60 px trigger, releasing after more
            	// than 120 px of travel refreshes.
            	if(shouldRefresh){
            		removeCallbacks(returnToStartRunnable);
                    if(hasHeader){
                    	headerImage.clearAnimation();
                    	headerImage.setVisibility(View.GONE);
                    	headerProgress.setVisibility(View.VISIBLE);
                    	headerText.setText(getResources().getString(R.string.refreshing));
                    }
                    
                    // Called before setRefreshing(true) because this check must see the old value;
                    // a release while already refreshing does not call it again.
                    if (!refreshing && refreshListener != null){
                        refreshListener.onRefreshing(headerView);
                    }
                    
                    setRefreshing(true);
                    // Run directly instead of posted, so it takes effect before this event
                    // returns.
                    refreshRunnable.run();
            	}else{
                    removeCallbacks(returnToStartRunnable);
                    // Removing first keeps at most one return pending.
                    post(returnToStartRunnable);
                }
                isBeingDragged = false;
                dragOffset = 0;
                activePointerId = INVALID_POINTER;
                return false;

            case MotionEvent.ACTION_POINTER_UP:
                onSecondaryPointerUp(event);
                break;
            case MotionEvent.ACTION_POINTER_DOWN:{
                // The new finger becomes the active pointer, but initialDownY is kept, so travel
                // is still measured from the first finger's down point.
                int pointerIndex = MotionEventCompat.getActionIndex(event);
                lastMotionY = MotionEventCompat.getY(event,pointerIndex);
                activePointerId = MotionEventCompat.getPointerId(event,pointerIndex);
            	break;
            }
            case MotionEvent.ACTION_MOVE: {
                final int pointerIndex = MotionEventCompat.findPointerIndex(event, activePointerId);
                if (pointerIndex < 0) {
                    Log.e(TAG, "Got ACTION_MOVE event but have an invalid active pointer id.");
                    return false;
                }

                final float y = MotionEventCompat.getY(event, pointerIndex);
                final float overScrollTop = y - initialDownY;
                if (!isBeingDragged && overScrollTop > touchSlop) {
                    isBeingDragged = true;
                }
                if (isBeingDragged) {
                    
                    // Raw fraction of the trigger distance: 30 px of travel with a 60 px trigger
                    // gives 0.5.
                    final float originalDragPercent = overScrollTop / refreshTriggerOffset;
                    
                    if(overScrollTop/2 > refreshTriggerOffset){
                    	shouldRefresh = true;
                    }else{
                    	shouldRefresh = false;
                    }
                    
                    // Capped at 1, then eased by the accelerate interpolator with factor 1.5,
                    // which cubes its input, so 0.5 becomes 0.125.
                    final float dragPercent = accelerateInterpolator.getInterpolation(originalDragPercent > 1 ? 1 : originalDragPercent);
                    if (dragPercent == 0) {
                        dragOffset = 0;
                    } else {
                        dragOffset = dragPercent;
                        circleProgress.setTriggerPercentage(dragPercent);
                    }
                    
                    // The content follows half the finger's travel, clamped at 0 so moving back
                    // above the start cannot push it higher: 300 px of travel gives an offset of
                    // 150.
                    int curOffSet = (int) (overScrollTop/2);

                    
                    if(curOffSet<0){
                    	curOffSet = 0;
                    }
                    
                    
                    // Top before this move; the threshold test below uses it, so the state flips
                    // on the move after the content crosses the trigger.
                    final int currentTop = target.getTop();

                    if(hasHeader){
                    	headerImage.setVisibility(View.VISIBLE);
                    	headerProgress.setVisibility(View.GONE);
                    }
                    
                    // Entering release-to-refresh notifies the listener and turns the arrow once;
                    // canRefreshing then stays true until the content is back at or below the
                    // threshold. Neither branch notifies while already refreshing.
                    if (currentTop > this.refreshTriggerOffset) {
						if (!canRefreshing && !refreshing) {
							pulling = false;
							if (refreshListener != null) {
								refreshListener.onCanRefreshing(headerView);
							}
							if(hasHeader){
								headerImage.startAnimation(rotateAnimation);
								headerText.setText(getResources().getString(R.string.loosenToRefresh));
							}
						}
						canRefreshing = true;

					} else {
						if (!pulling && !refreshing) {
							canRefreshing = false;
							if (refreshListener != null) {
								refreshListener.onPulling(headerView);
							}
							if(hasHeader){
								headerImage.clearAnimation();
								headerText.setText(getResources().getString(R.string.pullToRefresh));	
							}
						}
						pulling = true;
					}
                    // Shifts both views by the difference, so the content's top lands exactly on
                    // curOffSet.
                    moveSpinner(curOffSet - currentTop);
                    
                    // An upward move with the content already back at its padded top drops any
                    // pending return-to-start.
                    if (lastMotionY > y && target.getTop() == getPaddingTop()) {
                        removeCallbacks(returnToStartRunnable);
                    }
                    lastMotionY = y;
                }
                break;
            }
        }
        return true;
    }
    
    /**
     * Shifts content and header by the same delta, so the header stays attached to the content's
     * top, and records the new top for onLayout.
     */
    private void moveSpinner(int overscroll){
    	target.offsetTopAndBottom(overscroll);
    	headerView.offsetTopAndBottom(overscroll);
    	currentTop = target.getTop();
    }

    /**
     * If the lifted finger was the active one, tracking moves to index 1 when index 0 went up and
     * to index 0 otherwise, and that finger's Y becomes the last position. Only index 0 or 1 is
     * ever chosen.
     */
    private void onSecondaryPointerUp(MotionEvent ev) {
        final int pointerIndex = MotionEventCompat.getActionIndex(ev);
        final int pointerId = MotionEventCompat.getPointerId(ev, pointerIndex);
        if (pointerId == activePointerId) {
           
            final int newPointerIndex = pointerIndex == 0 ? 1 : 0;
            lastMotionY = MotionEventCompat.getY(ev, newPointerIndex);
            activePointerId = MotionEventCompat.getPointerId(ev, newPointerIndex);
        }
    }

}
