/*
 * Stand-in for the camera library's MaskView (com.cjt2325.cameralibrary, not in the tree): shades
 * the camera preview in one colour except for the photo area, a window centred across the width.
 */
package com.cjt2325.cameralibrary.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

public class MaskView extends View {
    private final Paint paint = new Paint();
    private float areaWidth;
    private float areaHeight;
    private float areaTop;

    public MaskView(Context context) {
        this(context, null);
    }

    public MaskView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0);
    }

    /** colorRes: a colour resource. */
    public void setBackGroundColor(int colorRes) {
        paint.setColor(getResources().getColor(colorRes, getContext().getTheme()));
        invalidate();
    }

    /** The window left clear: its size and its distance from the top. */
    public void setMaskArea(float width, float height, float top) {
        areaWidth = width;
        areaHeight = height;
        areaTop = top;
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float width = getWidth();
        float height = getHeight();
        float left = (width - areaWidth) / 2f;
        float right = left + areaWidth;
        float bottom = areaTop + areaHeight;
        canvas.drawRect(0, 0, width, areaTop, paint);
        canvas.drawRect(0, bottom, width, height, paint);
        canvas.drawRect(0, areaTop, left, bottom, paint);
        canvas.drawRect(right, areaTop, width, bottom, paint);
    }
}
