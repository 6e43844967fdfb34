/*
 * Lays out one content view over a horizontal strip of menu views, and lets the content be dragged
 * sideways to uncover the strip. The strip is built on the first drag after it was hidden, by
 * calling the adapter's create and bind methods directly. It is hidden again on detach. Measuring
 * sizes the layout to the content and gives the strip the content's height with a free width. The
 * drag callback and pre-draw listener keep the strip edge to edge with the dragged view, and
 * releases follow a fling or snap open or closed.
 */
package com.tornetec.besttimer.pluginwidget.view.swipelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.view.ViewTreeObserver;
import android.widget.LinearLayout;

import androidx.core.view.ViewCompat;
import androidx.customview.widget.ViewDragHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.tornetec.besttimer.pluginwidget.view.recyclerview.BaseRecyclerView;

/**
 * Simple Swipe view
 */

public class SwipeLayout extends ViewGroup {
    /**
     * Source of the menu items; its views are created straight into menuContainer, not into a
     * RecyclerView.
     */
    public RecyclerView.Adapter adapter;
    /**
     * Starts GONE, and GONE also marks that the strip must be rebuilt before it is next shown.
     */
    public LinearLayout menuContainer;
    public boolean leftPos = true;
    public ViewDragHelper dragHelper;
    /**
     * Set when a touch lands on content that is already open, and cleared by any drag movement;
     * while set, settle closes the content.
     */
    public boolean swiping = false;
    /**
     * Created on first attach and reused on later attaches.
     */
    public PreDrawListener preDrawListener;

    public SwipeLayout(Context context) {
        this(context, null);
    }

    public SwipeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SwipeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Every constructor path reaches this, so the strip is child index 0 and any inflated
        // content comes after it.
        initViews(context);
    }

    @Override
    public void computeScroll() {
        super.computeScroll();
        // continueSettling advances the slide started by moveTarget one frame at a time and
        // returns true while it is still moving; posting another frame keeps this running until it
        // stops.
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
            // Menu on the left: its right edge is moved to the target's left edge. For example, a
            // target left of 150 and a menu right of 0 give an offset of +150.
            ViewCompat.offsetLeftAndRight(menu, target.getLeft() - menu.getRight());
        } else {
            // Menu on the right: its left edge is moved to the target's right edge.
            ViewCompat.offsetLeftAndRight(menu, target.getRight() - menu.getLeft());
        }
    }

    /**
     * 通知parent进行滑动特殊处理
     */
    public final void notifyParentRecycler() {
        // Only a BaseRecyclerView parent is told about the drag, through setTouchState with code
        // 3; any other parent is left alone.
        if (getParent() instanceof BaseRecyclerView) {
            ((BaseRecyclerView) getParent()).setTouchState(3);
        }
    }

    /**
     * 初始化View树
     */
    public final void initViews(Context context) {
        dragHelper = ViewDragHelper.create(this, 1.0f, new DragCallback());
        menuContainer = new LinearLayout(context);
        menuContainer.setOrientation(LinearLayout.HORIZONTAL);
        // Hidden until populateMenu fills it when a drag begins.
        menuContainer.setVisibility(GONE);

        addView(menuContainer);
    }

    /**
     * Returns the first child that is not the strip; with no such child, measuring, layout and
     * touch handling throw.
     */
    private View getTarget() {// 获取到真正的滑动内容
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            if (child != menuContainer) return child;
        }
        throw new RuntimeException("you must have a target view");
    }

    public final void moveTarget(int left, int top) {
        // Returns early only when the content already sits at the target spot and the helper is
        // idle (state 0); otherwise the posted frame lets computeScroll drive the slide.
        if (getTarget().getLeft() == left && getTarget().getTop() == top && dragHelper.getViewDragState() == 0) return;

        dragHelper.smoothSlideViewTo(getTarget(), left, top);
        ViewCompat.postInvalidateOnAnimation(this);
    }

    /**
     * 填充菜单
     */
    public final void populateMenu() {
        if (null != adapter) {
            // Rebuilds only while hidden, so further drags while the strip is shown reuse the item
            // views already in it.
            if (GONE == menuContainer.getVisibility()) {
                menuContainer.removeAllViews();
                menuContainer.setVisibility(VISIBLE);

                if (leftPos) {
                    // Items are added last to first here, so item 0 ends up rightmost, next to the
                    // content. The forward loop below puts item 0 leftmost, again next to the
                    // content. For example, items A, B, C on the left read C B A, then the
                    // content.
                    for (int i = adapter.getItemCount() - 1; i >= 0; i--){
                        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(menuContainer, adapter.getItemViewType(i));
                        menuContainer.addView(holder.itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        // Each item gets a fresh holder that is not kept, so the adapter binds
                        // every item once per rebuild.
                        adapter.onBindViewHolder(holder,i);
                    }

                } else {
                    for (int i = 0; i < adapter.getItemCount(); i++){
                        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(menuContainer, adapter.getItemViewType(i));
                        menuContainer.addView(holder.itemView, new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.MATCH_PARENT));
                        adapter.onBindViewHolder(holder,i);
                    }
                }
            }
        } else {
            // Without an adapter the strip stays hidden; the drag range is zero as well, so no
            // drag starts.
            menuContainer.setVisibility(GONE);
        }
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
        if (null == preDrawListener) {
            preDrawListener = new PreDrawListener();
        }
        getViewTreeObserver().addOnPreDrawListener(preDrawListener);
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        if (null != preDrawListener) {
            getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
        }
        // Hiding on detach makes the next drag after reattaching rebuild the strip from the
        // adapter.
        menuContainer.setVisibility(GONE);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        if (dragHelper.shouldInterceptTouchEvent(ev)) {
            // The strip is filled and shown, and the parent notified, as soon as the helper claims
            // the gesture.
            populateMenu();
            notifyParentRecycler();
            getParent().requestDisallowInterceptTouchEvent(true);
            return true;
        } else {
            // A touch on content that is already open is taken before any movement, so a release
            // without movement closes it in settle.
            if (dragHelper.findTopChildUnder((int) ev.getX(), (int) ev.getY()) == getTarget() && getTarget().getLeft() != 0) {
                swiping = true;
                return true;
            }
        }
        return false;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        View target = getTarget();
        // Both children start at the padding origin; while a view is captured, the drag callback
        // and pre-draw listener shift the strip to the content's edge.
        target.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + target.getMeasuredWidth(),
                getPaddingTop() + target.getMeasuredHeight());

        menuContainer.layout(getPaddingLeft(), getPaddingTop(), getPaddingLeft() + menuContainer.getMeasuredWidth(),
                getPaddingTop() + menuContainer.getMeasuredHeight());
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        View target = getTarget();
        ViewGroup.LayoutParams params = target.getLayoutParams();

        // The content is measured against this view's spec minus padding. This view then takes the
        // content's size as is, so padding is not added to the measured size.
        int target_width_spec = getChildMeasureSpec(widthMeasureSpec, getPaddingLeft() + getPaddingRight(),
                params.width);
        int target_height_spec = getChildMeasureSpec(heightMeasureSpec, getPaddingTop() + getPaddingBottom(),
                params.height);
        target.measure(target_width_spec, target_height_spec);
        setMeasuredDimension(target.getMeasuredWidth(), target.getMeasuredHeight());

        // UNSPECIFIED lets the strip be as wide as its items want, and that width is the drag
        // limit used by clamping and snapping.
        int menu_width_spec = MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED);
        // The menu's height spec is built from the target's height measured just above.
        int menu_height_spec = MeasureSpec.makeMeasureSpec(target.getMeasuredHeight(), MeasureSpec.EXACTLY);
        menuContainer.measure(menu_width_spec, menu_height_spec);
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        int state1 = dragHelper.getViewDragState();
        dragHelper.processTouchEvent(event);
        int state2 = dragHelper.getViewDragState();

        // Comparing the state before and after processing catches a drag that starts here rather
        // than through onInterceptTouchEvent, so the strip is still filled and the parent told.
        if (state1 != state2 && state2 == ViewDragHelper.STATE_DRAGGING) {
            populateMenu();
            notifyParentRecycler();
        }
        // Returning true keeps the rest of the gesture coming here for the helper.
        return true;
    }

    public void setAdapter(RecyclerView.Adapter adapter) {
        // Only stored; the strip is built from it the next time it is hidden and a drag begins.
        this.adapter = adapter;
    }

    /**
     * 只在初始化时设置
     */
    public void setLeftPos(boolean leftPos) {
        this.leftPos = leftPos;
    }

    public class DragCallback extends ViewDragHelper.Callback {

        @Override
        public boolean tryCaptureView(View child, int pointerId) {//滑动开始时调用
            // Any child may be captured; getViewHorizontalDragRange is what keeps a drag from
            // starting when there are no menu items.
            return true;
        }

        @Override
        public int getViewHorizontalDragRange(View child) {//水平视图的滑动范围
            // Any positive range lets the helper start a horizontal drag past the touch slop; zero
            // disables it.
            return null != adapter && adapter.getItemCount() > 0 ? 1 : 0;
        }

        @Override
        public int clampViewPositionHorizontal(View child, int left, int dx) {
            View target = getTarget();
            // Falls back to the touch slop while the strip has no width yet, so the content is not
            // pinned to a zero range.
            int menuWidth = menuContainer.getWidth() != 0 ? menuContainer.getWidth() : dragHelper.getTouchSlop();
            // With a 120 px strip on the right, a requested content left of -150 becomes -120 and
            // 30 becomes 0.
            return child == target ?
                    leftPos ? Math.min(Math.max(left, 0), menuWidth)//向右最多只能滑出菜单的宽度
                            : Math.min(Math.max(left, -menuWidth), 0)//向左最多只能移动菜单的宽度
                    : leftPos ? Math.min(Math.max(left, -menuWidth), 0)//拖动菜单容器，菜单在左侧
                    : Math.min(Math.max(left, target.getWidth() - menuWidth), target.getWidth());//拖动菜单容器，菜单在右侧
        }

        @Override
        public void onViewPositionChanged(View changedView, int left, int top, int dx, int dy) {
            super.onViewPositionChanged(changedView, left, top, dx, dy);
            // Any real movement means this is a drag, not a tap on open content.
            if (dx != 0 || dy != 0) swiping = false;
            View target = getTarget();
            if (changedView == target) {
                positionViews(menuContainer, target, leftPos);
            } else if (changedView == menuContainer) {
                // When the strip itself is dragged, the content follows on the far side given by
                // the inverted flag.
                positionViews(target, menuContainer, !leftPos);
            }
        }

        @Override
        public void onViewReleased(View releasedChild, float xvel, float yvel) {
            super.onViewReleased(releasedChild, xvel, yvel);
            // Five times the platform's minimum fling speed, in pixels per second; only speeds
            // strictly above it count as flings.
            int fling = ViewConfiguration.get(SwipeLayout.this.getContext()).getScaledMinimumFlingVelocity() * 5;
            if (Math.abs(xvel) > fling) {
                // A leftward fling (negative velocity) calls slideTo(true). On the left side this
                // slides the target to 0; on the right side it slides to minus the menu width.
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
            // A tap on open content closes it.
            if (swiping && getTarget().getLeft() != 0) {
                moveTarget(0, 0);
            } else if (leftPos) {
                // Otherwise it snaps to the nearer end. With a 160 px strip on the left, a content
                // left of 70 closes to 0 and 90 opens to 160.
                moveTarget(getTarget().getLeft() < menuContainer.getWidth() / 2 ? 0 : menuContainer.getWidth(), 0);
            } else {
                // On the right side, a left edge of -70 closes to 0 and -90 opens to -160.
                moveTarget(getTarget().getLeft() > -menuContainer.getWidth() / 2 ? 0 : -menuContainer.getWidth(), 0);
            }
        }
    }

    public class PreDrawListener implements ViewTreeObserver.OnPreDrawListener {

        @Override
        public boolean onPreDraw() {
            View target = getTarget();
            // Only a captured view triggers re-anchoring; when nothing is captured, neither view
            // is moved here.
            if (dragHelper.getCapturedView() == target) {//目标
                positionViews(menuContainer, target, leftPos);
            } else if (dragHelper.getCapturedView() == menuContainer) {//菜单转移，为了适配不同的应用场景
                positionViews(target, menuContainer, !leftPos);
            }
            // Returning true lets this draw go ahead.
            return true;
        }
    }

}
