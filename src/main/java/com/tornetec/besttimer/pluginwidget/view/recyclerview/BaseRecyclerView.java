package com.tornetec.besttimer.pluginwidget.view.recyclerview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import androidx.recyclerview.widget.RecyclerView;

/**
 * 子项（如SwipeLayout）开始横向滑动时通过setTouchState通知本列表，本次触摸结束前列表不再拦截事件，
 * 滑动交给子项处理；手指抬起或取消后恢复。
 */
public class BaseRecyclerView extends RecyclerView {

    public static final int TOUCH_STATE_NONE = 0;

    public int touchState = TOUCH_STATE_NONE;

    public BaseRecyclerView(Context context) {
        super(context);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setTouchState(int touchState) {
        this.touchState = touchState;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        // Reset on DOWN so a state left over from an earlier gesture cannot block interception for
        // this one.
        if (action == MotionEvent.ACTION_DOWN) {
            touchState = TOUCH_STATE_NONE;
        }
        boolean handled = super.dispatchTouchEvent(ev);
        // Reset after super so the child's state holds through the whole dispatch of the final
        // event.
        if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
            touchState = TOUCH_STATE_NONE;
        }
        return handled;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        // Any value other than TOUCH_STATE_NONE stops interception; which value it is does not
        // matter here.
        if (touchState != TOUCH_STATE_NONE) {
            return false;
        }
        return super.onInterceptTouchEvent(e);
    }
}
