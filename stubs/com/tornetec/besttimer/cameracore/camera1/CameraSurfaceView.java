/*
 * Stand-in for the camera core library's CameraSurfaceView (com.tornetec.besttimer.cameracore, not
 * in the tree): the camera preview with its record button (a red dot, built in code: the first
 * press starts a recording, the next ends it). The camera work is its CameraMsgManager's.
 */
package com.tornetec.besttimer.cameracore.camera1;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.SurfaceView;
import android.view.View;
import android.widget.FrameLayout;

import androidx.fragment.app.FragmentManager;

public class CameraSurfaceView extends FrameLayout {
    private final CameraMsgManager cameraMsgManager;
    private final View recordButton;

    public CameraSurfaceView(Context context) {
        this(context, null);
    }

    public CameraSurfaceView(Context context, AttributeSet attrs) {
        super(context, attrs);
        cameraMsgManager = new CameraMsgManager(context);
        addView(new SurfaceView(context), new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        int size = Math.round(64 * getResources().getDisplayMetrics().density);
        GradientDrawable dot = new GradientDrawable();
        dot.setShape(GradientDrawable.OVAL);
        dot.setColor(Color.RED);
        dot.setStroke(Math.round(4 * getResources().getDisplayMetrics().density), Color.WHITE);
        recordButton = new View(context);
        recordButton.setBackground(dot);
        recordButton.setOnClickListener(v -> onRecordClick());
        LayoutParams params = new LayoutParams(size, size, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL);
        params.bottomMargin = size / 2;
        addView(recordButton, params);
    }

    public CameraMsgManager getCameraMsgManager() {
        return cameraMsgManager;
    }

    /** Taken: the host's FragmentManager is for the camera's own dialogs, and the stand-in shows none. */
    public void setFragmentManager(FragmentManager fragmentManager) {
    }

    /** The record button, for a test to press. */
    public View getRecordButton() {
        return recordButton;
    }

    private void onRecordClick() {
        if (cameraMsgManager.isRecording()) {
            cameraMsgManager.stopRecord();
        } else {
            cameraMsgManager.startRecord();
        }
    }
}
