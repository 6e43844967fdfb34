/* Stand-in for XPopup's popup options (see com.lxj.xpopup.XPopup): what XPopup.Builder sets on a popup. */
package com.lxj.xpopup.core;

import com.lxj.xpopup.interfaces.XPopupCallback;

public class PopupInfo {
    public boolean hasShadowBg = true;
    public boolean dismissOnTouchOutside = true;
    public boolean dismissOnBackPressed = true;
    public boolean hasStatusBar = true;
    /** Only the dialog mode is kept: the app asks for isViewMode(false). */
    public boolean isViewMode = false;
    /** Bottom popups here have no drag gesture, so this is only kept. */
    public boolean enableDrag = true;
    public boolean isDestroyOnDismiss = false;
    public boolean isCenterHorizontal = false;
    public int offsetY = 0;
    /** Width of the popup's content in px; 0 keeps the width its layout gives. */
    public int popupWidth = 0;
    public XPopupCallback xPopupCallback;
}
