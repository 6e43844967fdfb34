/* Stand-in for XPopup's XPopupUtils (see com.lxj.xpopup.XPopup): the screen measures a popup is sized by. */
package com.lxj.xpopup.util;

import android.content.Context;

public class XPopupUtils {
    public static int getAppWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }
}
