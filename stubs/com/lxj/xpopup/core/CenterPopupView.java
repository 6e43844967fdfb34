/* Stand-in for XPopup's CenterPopupView (see com.lxj.xpopup.XPopup): the content sits in the middle of the window. */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

public class CenterPopupView extends BasePopupView {
    public CenterPopupView(Context context) {
        super(context);
    }

    @Override
    void placeImplView(FrameLayout.LayoutParams params) {
        params.gravity = Gravity.CENTER;
    }
}
