package com.tornetec.besttimer.pluginwidget.view.framelayout;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

/**
 * 按宽高比缩放的FrameLayout：hwfactor（高/宽）大于0时，高度取宽度乘以hwfactor；不大于0时按布局给定的大小。
 */
public class FrameLayoutScale extends FrameLayout {

    /**
     * Writing this public field directly skips requestLayout, so the new ratio only applies on the
     * next layout pass; setHwfactor applies it at once.
     */
    public float hwfactor = -1f;

    public FrameLayoutScale(Context context) {
        super(context);
    }

    public FrameLayoutScale(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public FrameLayoutScale(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setHwfactor(float hwfactor) {
        this.hwfactor = hwfactor;
        requestLayout();
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (hwfactor > 0) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Example: width 300 with hwfactor 0.5 gives an exact height of 150, whatever height
            // the parent offered.
            heightMeasureSpec = MeasureSpec.makeMeasureSpec((int) (width * hwfactor), MeasureSpec.EXACTLY);
        }
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
    }
}
