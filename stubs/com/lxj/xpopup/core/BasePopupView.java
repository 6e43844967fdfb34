/*
 * Stand-in for XPopup's BasePopupView (see com.lxj.xpopup.XPopup): the popup is this full-window
 * view, set as the content of a dialog over the activity; the subclass's layout is inflated into it
 * once, and show/dismiss run onCreate, beforeShow, onShow, onDismiss and the callback in order.
 */
package com.lxj.xpopup.core;

import android.app.Dialog;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.FrameLayout;

import android.content.Context;

import com.lxj.xpopup.interfaces.XPopupCallback;

public abstract class BasePopupView extends FrameLayout {
    private static final int SHADOW_COLOR = 0x7F000000;

    public PopupInfo popupInfo;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private Dialog dialog;
    private View implView;
    private boolean showing;

    public BasePopupView(Context context) {
        super(context);
    }

    /** The layout shown in the popup; 0 gives an empty container the subclass fills itself. */
    protected int getImplLayoutId() {
        return 0;
    }

    /** Where the content sits in the window; each kind of popup places it its own way. */
    abstract void placeImplView(FrameLayout.LayoutParams params);

    public View getPopupImplView() {
        return implView;
    }

    public boolean isShow() {
        return showing;
    }

    public BasePopupView show() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(this::show);
            return this;
        }
        if (showing) {
            return this;
        }
        if (popupInfo == null) {
            popupInfo = new PopupInfo();
        }
        if (implView == null) {
            createImplView();
            onCreate();
            if (popupInfo.xPopupCallback != null) {
                popupInfo.xPopupCallback.onCreated(this);
            }
        }
        if (dialog == null) {
            dialog = createDialog();
        }
        // The shadow is set at once, with no fade, whereas XPopup animates the content in and
        // fades the shadow with it.
        setBackgroundColor(popupInfo.hasShadowBg ? SHADOW_COLOR : Color.TRANSPARENT);
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeShow(this);
        }
        beforeShow();
        dialog.show();
        showing = true;
        onShow();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onShow(this);
        }
        return this;
    }

    public void dismiss() {
        if (Looper.myLooper() != Looper.getMainLooper()) {
            handler.post(this::dismiss);
            return;
        }
        if (!showing) {
            return;
        }
        showing = false;
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.beforeDismiss(this);
        }
        // The window closes at once, with no dismiss animation; in XPopup onDismiss and the
        // callback's onDismiss come only after that animation ends.
        dialog.dismiss();
        onDismiss();
        if (popupInfo.xPopupCallback != null) {
            popupInfo.xPopupCallback.onDismiss(this);
        }
        if (popupInfo.isDestroyOnDismiss) {
            // The next show builds the content and the window afresh and runs onCreate again.
            ((ViewGroup) getParent()).removeView(this);
            removeView(implView);
            implView = null;
            dialog = null;
        }
    }

    protected void onCreate() {
    }

    protected void beforeShow() {
    }

    protected void onShow() {
    }

    protected void onDismiss() {
    }

    /** Back while showing; true means the popup handled it itself. */
    protected boolean onBackPressed() {
        return false;
    }

    private void createImplView() {
        int layoutId = getImplLayoutId();
        implView = layoutId != 0
                ? LayoutInflater.from(getContext()).inflate(layoutId, this, false)
                : new FrameLayout(getContext());
        FrameLayout.LayoutParams params = implView.getLayoutParams() instanceof FrameLayout.LayoutParams
                ? (FrameLayout.LayoutParams) implView.getLayoutParams()
                : new FrameLayout.LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        if (popupInfo.popupWidth > 0) {
            params.width = popupInfo.popupWidth;
        }
        placeImplView(params);
        addView(implView, params);
    }

    private Dialog createDialog() {
        Dialog dialog = new Dialog(getContext(), android.R.style.Theme_Translucent_NoTitleBar) {
            @Override
            public void onBackPressed() {
                handleBackPressed();
            }
        };
        dialog.setCancelable(false);
        dialog.setContentView(this, new ViewGroup.LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        Window window = dialog.getWindow();
        window.setLayout(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
        if (!popupInfo.hasStatusBar) {
            window.addFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }
        return dialog;
    }

    private void handleBackPressed() {
        if (popupInfo.xPopupCallback != null && popupInfo.xPopupCallback.onBackPressed(this)) {
            return;
        }
        if (!onBackPressed() && popupInfo.dismissOnBackPressed) {
            dismiss();
        }
    }

    /** Touches reach here only outside the content: its own views take the ones inside. */
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (implView != null && event.getX() >= implView.getLeft() && event.getX() < implView.getRight()
                && event.getY() >= implView.getTop() && event.getY() < implView.getBottom()) {
            return super.onTouchEvent(event);
        }
        if (event.getAction() == MotionEvent.ACTION_UP) {
            XPopupCallback callback = popupInfo.xPopupCallback;
            if (callback != null) {
                callback.onClickOutside(this);
            }
            if (popupInfo.dismissOnTouchOutside) {
                dismiss();
            }
        }
        return true;
    }
}
