/* Stand-in for XPopup's PositionPopupView (see com.lxj.xpopup.XPopup): the content sits at the top, offsetY down, centred when isCenterHorizontal. */
package com.lxj.xpopup.core;

import android.content.Context;
import android.view.Gravity;
import android.widget.FrameLayout;

public class PositionPopupView extends BasePopupView {
    public PositionPopupView(Context context) {
        super(context);
    }

    @Override
    void placeImplView(FrameLayout.LayoutParams params) {
        params.gravity = Gravity.TOP | (popupInfo.isCenterHorizontal ? Gravity.CENTER_HORIZONTAL : Gravity.START);
        params.topMargin = popupInfo.offsetY;
    }
}
