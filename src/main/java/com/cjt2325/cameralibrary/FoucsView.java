/*
 * Draws a yellow outlined square of a fixed 72 dp side, whatever size the parent offers in its
 * measure specs.
 */
package com.cjt2325.cameralibrary;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The square mark shown where the preview was tapped to focus; JCameraView_header places,
 * animates and hides it.
 */
public class FoucsView extends View {
    private final int size;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public FoucsView(Context context) {
        this(context, null);
    }

    public FoucsView(Context context, AttributeSet attrs) {
        super(context, attrs);
        float density = context.getResources().getDisplayMetrics().density;
        // Side in pixels is 72 dp times density, truncated to an int: 216 px at density 3.
        size = (int) (72 * density);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(2 * density);
        paint.setColor(Color.YELLOW);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Insetting by half the stroke width keeps the whole stroke inside the view; at density 2
        // the 4 px stroke is inset 2 px, so the 144 px square is drawn from 2 to 142.
        float inset = paint.getStrokeWidth() / 2;
        canvas.drawRect(inset, inset, size - inset, size - inset, paint);
    }
}
