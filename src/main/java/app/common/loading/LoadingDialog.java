/*
 * Shows a spinner-only dialog. onCreate makes a ProgressBar with the library's loading_progressbar
 * drawable the whole content, paints the topmost parent of that bar grey, turns off dimming and
 * gives the decor view a transparent background. show() marks the window unfocusable before it
 * appears, applies the immersive flags to the decor view, then clears the flag, so those flags are
 * set before the dialog can take focus.
 */
package app.common.loading;

import android.app.AlertDialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.ViewParent;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;

import androidx.core.content.ContextCompat;

import com.prinetra.baselibrary.R;

public class LoadingDialog extends AlertDialog {

    public LoadingDialog(Context context) {
        super(context);
    }

    public final void setImmersiveMode(View view) {
        // The immersive-sticky flag only exists from API 19, so older devices keep their system
        // bars.
        if (Build.VERSION.SDK_INT >= 19) {
            //全屏显示（隐藏底部虚拟按键栏）
            view.setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE | View.SYSTEM_UI_FLAG_IMMERSIVE_STICKY | View.SYSTEM_UI_FLAG_LAYOUT_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_HIDE_NAVIGATION | View.SYSTEM_UI_FLAG_FULLSCREEN | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ProgressBar progressBar = new ProgressBar(getContext());
        progressBar.setIndeterminateDrawable(getContext().getResources().getDrawable(R.drawable.loading_progressbar));
        setContentView(progressBar);
        // Walks up from the progress bar until a parent has no parent of its own; only that
        // topmost one is painted.
        ViewParent parent = progressBar.getParent();
        while (parent != null) {
            ViewParent nParent = parent.getParent();
            if (nParent != null) {
                parent = nParent;
            } else {
                if (parent instanceof View) {
                    ((View) parent).setBackgroundColor(0xffcccccc);
                }
                break;
            }
        }
        Window window = getWindow();
        WindowManager.LayoutParams params = window.getAttributes();

        getWindow().getDecorView().setSystemUiVisibility(View.GONE);
        params.alpha = 1f;
        // Zero dim leaves the screen behind the dialog at full brightness.
        params.dimAmount = 0f;
        window.setAttributes(params);
        window.getDecorView().setBackgroundColor(ContextCompat.getColor(getContext(), R.color.transparent));

    }

    @Override
    public void show() {
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE, WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
        super.show();
        setImmersiveMode(getWindow().getDecorView());
        // With the flag cleared the dialog can take focus and key input again.
        getWindow().clearFlags(WindowManager.LayoutParams.FLAG_NOT_FOCUSABLE);
    }
}
