/*
 * Wraps one content view so it can be dragged sideways to uncover a menu list that stays against
 * its edge. A ViewDragHelper, fed by the touch overrides, moves the captured child within the
 * menu's width. Each position change and each pre-draw pass re-anchors the other view against it
 * through positionViews, so the two stay edge to edge. On release the content either follows a
 * fast fling or snaps fully open or closed, animated by moveTarget and computeScroll together.
 * Menu items come from the adapter set on the inner RecyclerView, and a drag can only start while
 * that adapter has items.
 */
package com.tornetec.besttimer.pluginwidget.view.swipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.HorizontalScrollView;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

public class SwipeFrameLayout extends FrameLayout {

    public FrameDragCallback dragCallback;
    public ViewDragHelper dragHelper;
    public ViewGroup menuContainer;
    /**
     * True puts the menu on the left, so the content opens by moving right to a positive left
     * edge; false mirrors this with negative offsets.
     */
    public boolean leftPos = true;
    /**
     * Set when a touch lands on content that is already open, and cleared by any drag movement;
     * while set, settle closes the content instead of snapping to the nearer end.
     */
    public boolean swiping = false;
    public RecyclerView recyclerView;
    /**
     * Created on first attach and reused on later attaches.
     */
    public FramePreDrawListener preDrawListener;

    public SwipeFrameLayout(Context context) {
        this(context, null);
    }

    public SwipeFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor path reaches this, so the menu container is added before any inflated
        // content and sits at child index 0, drawn beneath the content.
        initViews(context);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling advances the slide started by moveTarget by one frame and returns true
        // while the slide is still moving; posting another animation frame keeps computeScroll
        // running until the slide ends.
        if (dragHelper.continueSettling(false)) ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * 保证菜单容器和刷新组件处于整洁状态
     */
    public final void positionViews(View menu, View target, boolean isMoveLeft) {
        //menu容器虚位以待，只需要垂直方向布局即可，水平方向动作在view被移动时进行复位
        ViewCompat.offsetTopAndBottom(menu, target.getTop() - menu.getTop());
        //正常位置为左边时
        if (isMoveLeft) {
            // Menu on the left: shift it so its right edge meets the target's left edge. For
            // example, a target left of 120 and a menu right of 100 give an offset of +20.
            ViewCompat.offsetLeftAndRight(menu, target.getLeft() - menu.getRight());
        } else {
            // Menu on the right: shift it so its left edge meets the target's right edge.
            ViewCompat.offsetLeftAndRight(menu, target.getRight() - menu.getLeft());
        }
    }

    /**
     * 初始化View树
     */
    public final void initViews(Context context) {
        dragCallback = new FrameDragCallback();
        dragHelper = ViewDragHelper.create(this, 1.0f, dragCallback);

        menuContainer = new FrameLayout(context);

        // Wrap-content width makes the menu as wide as its contents, and that width is the drag
        // limit used by clamping and snapping.
        addView(menuContainer, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        HorizontalScrollView menuScrollView = new HorizontalScrollView(context);
        menuContainer.addView(menuScrollView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.MATCH_PARENT));

        recyclerView = new RecyclerView(context);
        recyclerView.setLayoutManager(new LinearLayoutManager(context));
        // The vertical list sits inside a HorizontalScrollView, so the menu can scroll sideways
        // when its content is wider than the space shown.
        menuScrollView.addView(recyclerView, LayoutParams.WRAP_CONTENT, LayoutParams.MATCH_PARENT);
    }

    /**
     * Returns the first child that is not the menu container; with no such child, every drag,
     * touch or pre-draw step that needs it throws.
     */
    private View getTarget() {// 获取到真正的滑动内容
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != menuContainer) return child;
        }
        throw new RuntimeException("you must have a target view");
    }

    public final void moveTarget(int left, int top) {
        // Returns early only when the content is already at the requested spot and the helper is
        // idle (state 0); otherwise it starts a smooth slide, and the posted frame hands the rest
        // to computeScroll.
        if (getTarget().getLeft() == left && getTarget().getTop() == top && dragHelper.getViewDragState() == 0) return;

        dragHelper.smoothSlideViewTo(getTarget(), left, top);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null == preDrawListener) {
            preDrawListener = new FramePreDrawListener();
        }
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != preDrawListener) {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // Once the helper claims the gesture, the parent is told not to intercept, so a scrolling
        // container around this view cannot take the horizontal drag.
        if (dragHelper.shouldInterceptTouchEvent(ev)) {
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        } else {
            // A touch on content that is already open is taken before any movement; swiping marks
            // it so that a release without movement closes the content in settle.
            if (dragHelper.findTopChildUnder((int) ev.getX(), (int) ev.getY()) == getTarget() && getTarget().getLeft() != 0) {
                swiping = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        dragHelper.processTouchEvent(event);

        // Returning true keeps the rest of the gesture coming here, so the helper sees every move
        // and the release.
        return true;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        recyclerView.setAdapter(adapter);
        // The item count decides in tryCaptureView and getViewHorizontalDragRange whether dragging
        // is possible at all.
        adapter.notifyDataSetChanged();
    }

    /**
     * 只在初始化时设置
     */
    public void setLeftPos(boolean leftPos) {
        // The new side is applied to the menu at the next pre-draw pass; the content keeps its
        // current offset.
        this.leftPos = leftPos;
    }

    public class FrameDragCallback extends ViewDragHelper.Callback {

        /**
         * Five times the platform's minimum fling speed, in pixels per second; releases at or
         * above this count as flings.
         */
        public int flingThreshold = ViewConfiguration.get(getContext()).getScaledMinimumFlingVelocity() * 5;

        @Override
        public boolean tryCaptureView(View child, int pointerId) {//滑动开始时调用
            return recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0;//开始要判断是否要自己接管这次的处理
        }

        @Override
        public int getViewHorizontalDragRange(View child) {//水平视图的滑动范围
            // Any positive range lets the helper start a horizontal drag once movement passes the
            // touch slop; zero, when there are no items, keeps a drag from starting.
            return recyclerView.getAdapter() != null && recyclerView.getAdapter().getItemCount() > 0 ? 1 : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            View target = getTarget();
            // Falls back to the touch slop while the menu has no width yet, so the content is not
            // pinned to a zero range.
            int menuWidth = menuContainer.getWidth() != 0 ? menuContainer.getWidth() : dragHelper.getTouchSlop();
            // With a 200 px menu on the left, a requested content left of 250 becomes 200 and -10
            // becomes 0.
            return child == target ?
                    leftPos ? Math.min(Math.max(left, 0), menuWidth)//向右最多只能滑出菜单的宽度
                            : Math.min(Math.max(left, -menuWidth), 0)//向左最多只能移动菜单的宽度
                    : leftPos ? Math.min(Math.max(left, -menuWidth), 0)//拖动菜单容器，菜单在左侧
                    : Math.min(Math.max(left, target.getWidth() - menuWidth), target.getWidth());//拖动菜单容器，菜单在右侧
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // Any real movement means this gesture is a drag and not a tap on open content.
            if (dx != 0 || dy != 0) swiping = false;
            View target = getTarget();
            if (changedView == target) {
                positionViews(menuContainer, target, leftPos);
            } else if (changedView == menuContainer) {
                // When the menu itself is dragged, the content follows it on the far side given by
                // the inverted flag.
                positionViews(target, menuContainer, !leftPos);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            onFling(xvel);
        }

        public void onFling(float xvel) {
            if (Math.abs(xvel) >= flingThreshold) {
                // A negative velocity is leftward: with the menu on the left this closes (content
                // to 0), on the right it opens (content to minus the menu width).
                slideTo(xvel < 0);
            } else {
                settle();
            }
        }

        public final void slideTo(boolean leftward) {
            if (leftPos) {
                moveTarget(leftward ? 0 : menuContainer.getWidth(), 0);
            } else {
                moveTarget(leftward ? -menuContainer.getWidth() : 0, 0);
            }
        }

        public final void settle() {
            // Otherwise it snaps to the nearer end. With a 200 px menu on the left, a left edge of
            // 90 closes to 0 and 110 opens to 200; on the right, -90 closes and -110 opens to
            // -200.
            if (swiping && getTarget().getLeft() != 0) {
                moveTarget(0, 0);
            } else if (leftPos) {
                moveTarget(getTarget().getLeft() < menuContainer.getWidth() / 2 ? 0 : menuContainer.getWidth(), 0);
            } else {
                moveTarget(getTarget().getLeft() > -menuContainer.getWidth() / 2 ? 0 : -menuContainer.getWidth(), 0);
            }
        }
    }

    /**
     * 在每一次绘制之前将view树状态归位。
     */
    public class FramePreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        @Override
        public boolean onPreDraw() {
            View target = getTarget();
            // The dragged view leads and the other is moved beside it; when nothing is captured,
            // the menu is anchored to the content, which undoes any move a layout pass made to the
            // menu.
            if (dragHelper.getCapturedView() == target) {//目标
                positionViews(menuContainer, target, leftPos);
            } else if (dragHelper.getCapturedView() == menuContainer) {//菜单转移，为了适配不同的应用场景
                positionViews(target, menuContainer, !leftPos);
            } else {
                positionViews(menuContainer, target, leftPos);
            }
            // Returning true lets this draw go ahead.
            return true;
        }
    }
}
