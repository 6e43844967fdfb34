/*
 * Detects the soft keyboard opening and closing by reading the height of the window's visible
 * display frame on every global layout pass. A change of more than 200 pixels from the last
 * recorded height goes to the listener as the keyboard height. The constructor registers the
 * layout listener, so events that fire before setListener are dropped.
 */
package app.share.util;

import android.app.Activity;
import android.graphics.Rect;
import android.view.View;
import android.view.ViewTreeObserver;
import android.view.Window;

/**
 * 软键盘高度监听
 */
public class KeyboardHeightObserver {

    public final View decorView;
    public int lastHeight;
    public KeyboardListener listener;
    public interface KeyboardListener {
        /**
         * 软键盘高度
         */
        void onKeyboardClosed(int keyboardHeight);

        void onKeyboardOpened(int keyboardHeight);
    }
    public KeyboardHeightObserver(Activity activity) {
        Window window = activity.getWindow();
        decorView = window.getDecorView();
        ViewTreeObserver observer = decorView.getViewTreeObserver();
        observer.addOnGlobalLayoutListener(this::checkKeyboardHeight);
    }

    private void checkKeyboardHeight() {
        Rect visibleFrame = new Rect();
        decorView.getWindowVisibleDisplayFrame(visibleFrame);
        int currentHeight = visibleFrame.height();
        System.out.println(currentHeight + "");
        // The first layout pass only records the baseline height, and zero serves as the "not yet
        // measured" marker.
        if (lastHeight == 0) {
            lastHeight = currentHeight;
            return;
        }
        if (lastHeight == currentHeight) {
            return;
        }

        // Example: a height change from 1800 to 1000 reports opened(800) and moves the baseline to
        // 1000. A drop of 150 leaves the baseline unchanged, so several small drops can add up to
        // a later report.
        if (lastHeight - currentHeight > 200) {
            if (listener != null) {
                listener.onKeyboardOpened(lastHeight - currentHeight);
            }
            lastHeight = currentHeight;
        }
        if (currentHeight - lastHeight > 200) {
            if (listener != null) {
                listener.onKeyboardClosed(currentHeight - lastHeight);
            }
            lastHeight = currentHeight;
        }
    }
    public static void attach(Activity activity, KeyboardListener listener) {
        new KeyboardHeightObserver(activity).setListener(listener);
    }

    public final void setListener(KeyboardListener listener) {
        this.listener = listener;
    }
}
