/*
 * Holds what a blank-state view shows: an icon resource, a tip line, a button label and a click
 * callback, plus a visibility flag that a data-binding layout can observe. The base class starts
 * hidden. Each nested subclass presets one variant: an empty-content state and an error state that
 * make themselves visible in their constructors, and a hidden state with no content. Callers
 * choose a subclass to pick which state the bound view shows.
 */
package com.prinetra.common_work.bean;

import android.view.View;

import androidx.databinding.ObservableField;

import com.prinetra.common_work.R;
import com.prinetra.common_work.inter.CommonClick;

public class BlankBean {
    /**
     * Final and public so binding expressions can read it. It starts as View.GONE, and set() on it
     * notifies observers. The other fields are plain and the class does not extend an observable
     * base, so changing icon, tip or button text after binding does not notify anyone by itself.
     */
    public final ObservableField<Integer> visible = new ObservableField<>(View.GONE);
    private  int icon;
    private String tip;
    private String btnTip;
    private CommonClick commonClick;

    public String getBtnTip() {
        return btnTip;
    }

    public CommonClick getCommonClick() {
        return commonClick;
    }

    public int getIcon() {
        return icon;
    }

    public String getTip() {
        return tip;
    }

    public void setBtnTip(String btnTip) {
        this.btnTip = btnTip;
    }

    public void setCommonClick(CommonClick commonClick) {
        this.commonClick = commonClick;
    }

    public void setIcon(int icon) {
        this.icon = icon;
    }

    public void setTip(String tip) {
        this.tip = tip;
    }

    public BlankBean(int icon, String tip, String btnTip, CommonClick commonClick){
        this.icon = icon;
        this.tip = tip;
        this.btnTip = btnTip;
        this.commonClick = commonClick;

    }
    /**
     * Leaves commonClick null, so the button has no callback until setCommonClick supplies one.
     */
    public BlankBean(int icon, String tip, String btnTip){
        this.icon = icon;
        this.tip = tip;
        this.btnTip = btnTip;

    }

    /**
     * Empty-content variant using blank_img1 with fixed tip and button strings. It becomes visible
     * as soon as it is constructed.
     */
    public static class EmptyBlankBean extends BlankBean {

        public EmptyBlankBean(CommonClick commonClick) {
            super(R.drawable.blank_img1, "\u5f53\u524d\u9875\u9762\u6ca1\u6709\u5185\u5bb9\u54e6\uff0c\u7a7a\u7a7a\u5982\u4e5f~", "\u8fd4\u56de", commonClick);
            // Runs after super(), by which point the field initializer has already set GONE. This
            // line then switches the flag to VISIBLE.
            visible.set(View.VISIBLE);
        }

        public EmptyBlankBean() {
            super(R.drawable.blank_img1, "\u5f53\u524d\u9875\u9762\u6ca1\u6709\u5185\u5bb9\u54e6\uff0c\u7a7a\u7a7a\u5982\u4e5f~", "\u8fd4\u56de");
            visible.set(View.VISIBLE);
        }

        @Override
        public void setCommonClick(CommonClick commonClick) {
            super.setCommonClick(commonClick);
        }
    }
    /**
     * Hidden variant: icon 0 and null tip, button text and callback, so a layout bound to it has
     * nothing to draw.
     */
    public static class NoBlankBean extends BlankBean {

        public NoBlankBean() {
            super(0,null,null,null);
            // Keeps the flag at GONE, the same value the base field starts with.
            visible.set(View.GONE);
        }
    }

    /**
     * Error variant using blank_img2 with its own fixed tip and button strings. Like the empty
     * variant, it is visible on construction.
     */
    public static class ErrorBlankBean extends BlankBean {

        public ErrorBlankBean(CommonClick commonClick) {
            super(R.drawable.blank_img2, "\u60a8\u7684\u7f51\u7edc\u4e0d\u7a33\u5b9a\u54e6\uff0c\u8bf7\u5237\u65b0\u91cd\u8bd5~", "\u5237\u65b0", commonClick);
            visible.set(View.VISIBLE);
        }

        public ErrorBlankBean() {
            super(R.drawable.blank_img2, "\u60a8\u7684\u7f51\u7edc\u4e0d\u7a33\u5b9a\u54e6\uff0c\u8bf7\u5237\u65b0\u91cd\u8bd5~", "\u5237\u65b0");
            visible.set(View.VISIBLE);
        }

        @Override
        public void setCommonClick(CommonClick commonClick) {
            super.setCommonClick(commonClick);
        }
    }
}
