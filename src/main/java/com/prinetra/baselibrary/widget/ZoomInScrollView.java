/*
 * Stretches the first child of the content when the user drags down while scrolled to the top, and
 * shifts the whole content up when dragging up at the bottom, then eases either back on release.
 * onFinishInflate picks the content and header views, and onLayout records the header's rest
 * height and the content's bounds. onTouchEvent picks a mode once a move passes the touch slop,
 * then feeds the drag offset to zoomHeader or shiftContent. On ACTION_UP or ACTION_CANCEL a
 * spring-back Runnable reposts itself until 250 ms have passed.
 */
package com.prinetra.baselibrary.widget;

import android.content.Context;
import android.graphics.Rect;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.animation.Interpolator;
import android.widget.LinearLayout;

import androidx.core.widget.NestedScrollView;

/**
 * 头部区域放大效果的ScrollView
 */

public class ZoomInScrollView extends NestedScrollView {
    public float touchSlop;
    /**
     * Y where the active mode began; drag offsets are measured from here, not from ACTION_DOWN.
     */
    public float dragStartY;
    public float lastY;

    public final int MODE_CONTENT_SHIFT = 1;
    public final int MODE_HEADER_ZOOM = 2;
    public final int MODE_NONE = 0;
    public int scrollMode = MODE_NONE;
    /**
     * Rest height of the header, or -1 until the first layout that has a header; it is both the
     * zoom scale base and the spring-back target.
     */
    public int headerHeight = 0;
    public View contentView;
    public View headerView;
    public HeaderHeightAnimator headerAnimator;
    public final float ZOOM_FACTOR = 2.5f;
    /**
     * Content bounds from the latest layout, used as the rest position for shifting and for its
     * spring-back.
     */
    public Rect originalBounds;
    public HeaderHeightAnimator contentAnimator;
    /**
     * Yields the fraction of the offset still left: 1 at t=0 and 0 at t=1, e.g. t=0.5 gives about
     * 0.002, so almost all of the return happens early.
     */
    public Interpolator interpolator = new Interpolator() {
        @Override
        public float getInterpolation(float input) {
            // Past t=1 the base is negative and the odd power stays negative, which the animators
            // treat as finished.
            return (float) Math.pow(1 - input, 9);
        }
    };

    /**
     * 当前的头部是否能够放大（已滚动到顶部且头部不小于原始高度）
     */
    public final boolean canZoomHeader() {
        // Before the first layout headerHeight is -1, so any header height passes the size check.
        return getScrollY() == 0 && headerView != null && headerView.getHeight() >= headerHeight;
    }

    /**
     * 内容是否已滑动到底部
     */
    public final boolean isContentAtBottom() {
        // True when the content's bottom edge is inside the viewport.
        return contentView != null && contentView.getHeight() <= getHeight() + getScrollY();
    }

    public ZoomInScrollView(Context context) {
        super(context);
        init(context);
    }

    public ZoomInScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ZoomInScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public final void init(Context context) {
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        headerHeight = -1;
        originalBounds = new Rect();
    }

    /**
     * If called before inflation finishes, onFinishInflate keeps this view instead of picking the
     * content's first child.
     */
    public void setHeaderContainer(View headerContainer) {
        this.headerView = headerContainer;
    }

    @Override
    public void onFinishInflate() {
        contentView = getChildAt(0);
        if(contentView != null && headerView == null) {
            // The single child must be a ViewGroup, or this cast throws.
            ViewGroup contentContainer = (ViewGroup) contentView;
            headerView = contentContainer.getChildAt(0);
        }
        super.onFinishInflate();
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // Recorded once, so later zoomed heights never replace the rest height.
        if(headerHeight == -1 && headerView != null) {
            headerHeight = headerView.getHeight();
        }
        if(contentView != null) {
            originalBounds.set(contentView.getLeft(), contentView.getTop(), contentView.getRight(), contentView.getBottom());
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Records the start here too, so a drag taken over from a child still has a valid lastY.
        if (ev.getAction() == MotionEvent.ACTION_DOWN && ev.getEdgeFlags() == 0) {
            lastY = dragStartY = ev.getY();
        }
        return super.onInterceptTouchEvent(ev);
    }
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastY = dragStartY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                float nowY = event.getY();
                // Movement since the previous event, not since ACTION_DOWN, so a mode starts only
                // when one step covers the slop.
                final int deltaY = (int)(nowY - lastY);
                if(scrollMode == MODE_NONE && Math.abs(deltaY) >= touchSlop) {
                    if(deltaY >= 1) {
                        if(canZoomHeader()) {
                            // Starting from the previous Y makes the first offset equal to this
                            // step's movement.
                            dragStartY = lastY;
                            scrollMode = MODE_HEADER_ZOOM;
                        }
                    } else if(deltaY <= -1) {
                        if(isContentAtBottom()) {
                            dragStartY = lastY;
                            scrollMode = MODE_CONTENT_SHIFT;
                        }
                    }
                }
                lastY = nowY;
                if(scrollMode == MODE_HEADER_ZOOM) {
                    // Consuming the move keeps super from also scrolling while the header
                    // stretches.
                    if(zoomHeader(nowY - dragStartY)) {
                        return true;
                    }
                } else if(scrollMode == MODE_CONTENT_SHIFT){
                    if(shiftContent(nowY - dragStartY)) {
                        return true;
                    }
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if(scrollMode == MODE_HEADER_ZOOM) {
                    springBackHeader();
                } else if(scrollMode == MODE_CONTENT_SHIFT){
                    springBackContent();
                }
                // Every mode ends on ACTION_UP or ACTION_CANCEL, so the next gesture must pass the
                // slop check again.
                scrollMode = MODE_NONE;
                break;
        }
        return super.onTouchEvent(event);
    }
    /**
     * Each pixel of drag adds less height as the header grows: with a rest height of 200 and a
     * current height of 200 the divisor is 2.5, so a 100 px drag gives 240; at 240 the divisor is
     * 3. The header needs LinearLayout params.
     */
    public final boolean zoomHeader(float totalY) {
        // Once the drag returns above its start, the mode ends and super handles the move.
        if(totalY <= 0) {
            scrollMode = MODE_NONE;
            return false;
        }
        // Stops a running spring-back so it does not fight the finger.
        if(headerAnimator != null) {
            headerAnimator.cancel();
        }
        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) (headerView.getLayoutParams());
        float firstFraction = (headerView.getHeight() * ZOOM_FACTOR) / headerHeight;
        layoutParams.height = headerHeight + (int)(totalY / firstFraction);
        headerView.setLayoutParams(layoutParams);
        return true;
    }

    /**
     * A -90 px drag becomes -36 and lays the content 36 px above its rest bounds. This uses
     * layout() directly, so the next layout pass puts it back.
     */
    public final boolean shiftContent(float totalY) {
        if(totalY >= 0) {
            scrollMode = MODE_NONE;
            return false;
        }
        if(contentAnimator != null) {
            contentAnimator.cancel();
        }
        totalY = (int) (totalY / ZOOM_FACTOR);
        contentView.layout(originalBounds.left, originalBounds.top + (int)totalY, originalBounds.right, originalBounds.bottom + (int)totalY);
        return true;
    }

    public final void springBackContent() {
        if(contentAnimator == null) {
            contentAnimator = new ContentOffsetAnimator(contentView);
        }
        // Clears any pending frame before restarting from the current top.
        contentAnimator.cancel();
        contentAnimator.start(contentView.getTop(), originalBounds.top);
    }

    public final void springBackHeader() {
        if(headerAnimator == null) {
            headerAnimator = new HeaderHeightAnimator(headerView);
        }
        headerAnimator.cancel();
        headerAnimator.start(headerView.getHeight(), headerHeight);
    }

    /**
     * Posts itself through the outer view every frame, setting height = end + (start - end) *
     * fraction. Start 300 and end 200 gives about 200 at 125 ms.
     */
    public class HeaderHeightAnimator implements Runnable {
        public View targetView;
        public int startValue;
        public int endValue;
        public long startTime;
        public boolean finished;
        public HeaderHeightAnimator (View targetView) {
            this.targetView = targetView;
        }
        public void start(int startValue, int endValue) {
            this.startValue = startValue;
            this.endValue = endValue;
            startTime = SystemClock.uptimeMillis();
            finished = false;
            // start() must be preceded by cancel() on reuse, as both spring-back methods do, or
            // two callbacks could be queued.
            post(this);
        }
        public void cancel() {
            removeCallbacks(this);
            // A run already dequeued returns at once because of this flag.
            finished = true;
        }
        @Override
        public void run() {
            if(finished) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            // Elapsed time over 250 ms, the input to the interpolator.
            final float inputFraction = (now - startTime) / 250.0f;
            final float outputFraction = interpolator.getInterpolation(inputFraction);
            ViewGroup.LayoutParams layoutParams = targetView.getLayoutParams();
            // Once the fraction reaches zero or below, the height snaps to the exact end value and
            // posting stops.
            if(outputFraction > 0) {
                layoutParams.height = (int)(endValue + (startValue - endValue) * outputFraction);
                targetView.setLayoutParams(layoutParams);
                post(this);
            } else {
                if(layoutParams.height != endValue) {
                    layoutParams.height = endValue;
                    targetView.setLayoutParams(layoutParams);
                }
                finished = true;
            }
        }
    }

    /**
     * Reuses start and cancel with start and end holding top positions, and moves the view by
     * relayout instead of resizing it.
     */
    public class ContentOffsetAnimator extends HeaderHeightAnimator {

        public ContentOffsetAnimator(View targetView) {
            super(targetView);
        }

        @Override
        public void run() {
            if(finished) {
                return;
            }
            long now = SystemClock.uptimeMillis();
            final float inputFraction = (now - startTime) / 250.0f;
            final float outputFraction = interpolator.getInterpolation(inputFraction);
            // From a top of -40 back to 0, the offset is -40 times the remaining fraction, added
            // to the rest bounds.
            final int yOffset = (int) ((startValue - endValue) * outputFraction);
            if(outputFraction > 0) {
                targetView.layout(originalBounds.left, originalBounds.top + yOffset, originalBounds.right, originalBounds.bottom + yOffset);
                post(this);
            } else {
                // A final relayout at the rest bounds happens only if the last offset was not
                // already zero.
                if(yOffset != 0) {
                    targetView.layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
                }
                finished = true;
            }
        }
    }
}
