/*
 * Template for data-binding dialogs. show inflates getLayoutId with no parent, wraps the root in a
 * Dialog styled by getThemeStyle, and optionally stretches it to full width. It then passes the
 * dialog to bindDialog and shows it. Subclasses supply the layout and binding logic and may
 * override the width and theme hooks.
 */
package dialog;

import android.app.Dialog;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import androidx.databinding.ViewDataBinding;

import com.prinetra.yyxyparents.R;

/**
 * 基础Dialog展示类
 * 子类在bindDialog中操作和绑定布局内容
 */
public abstract class BaseDialog {
    public final Context context;

    public BaseDialog(Context context) {
        this.context = context;
    }

    public abstract int getLayoutId();

    public abstract void bindDialog(Dialog dialog, ViewDataBinding binding);

    public boolean isFullWidth() {
        return true;
    }

    public int getThemeStyle() {
        return R.style.SimpleShowDialog;
    }

    public final Dialog createDialog(ViewDataBinding binding) {
        Dialog dialog = new Dialog(context, getThemeStyle());
        dialog.setContentView(binding.getRoot());
        return dialog;
    }

    public void show() {
        ViewDataBinding binding = androidx.databinding.DataBindingUtil.inflate(LayoutInflater.from(context),
                getLayoutId(), null, false);
        Dialog dialog = createDialog(binding);
        if (isFullWidth()) {
            Window window = dialog.getWindow();
            // The decor padding is cleared and its background made transparent so the MATCH_PARENT
            // width reaches the screen edges without the theme's frame.
            window.getDecorView().setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = window.getAttributes();
            lp.width = ViewGroup.LayoutParams.MATCH_PARENT;
            window.setAttributes(lp);
            window.getDecorView().setBackgroundColor(Color.TRANSPARENT);
        }
        // bindDialog runs after the window setup but before show.
        bindDialog(dialog, binding);
        dialog.show();
    }

}
