/*
 * Base for MVP activities that inflate their content through data binding. Subclasses can opt in
 * to ImmersionBar styling of the status and navigation bars. Lifecycle callbacks report the
 * activity to MyActivityManager: it is added on create and start, and removed on stop and destroy.
 * Each onResume registers a screen-brightness observer, which onStop releases, and runs a
 * signature check. If the check fails, a non-cancelable warning dialog appears whose button closes
 * this activity and those below it with the same affinity.
 */
package com.prinetra.common_work.base_mvp;

import android.database.ContentObserver;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import android.view.ViewTreeObserver;
import android.widget.Toast;

import androidx.annotation.Keep;
import androidx.appcompat.app.AlertDialog;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import com.prinetra.baselibrary.base.MvpActivity;
import com.prinetra.common_work.R;
import com.prinetra.common_work.utils.MyActivityManager;
import com.prinetra.common_work.utils.SignatureChecker;

import com.gyf.immersionbar.ImmersionBar;
import framework.mvp.base.presenter.MvpPresenter;

public abstract class BaseMvpActivity<V, P extends MvpPresenter<V>> extends MvpActivity<V, P> {
    public ImmersionBar mImmersionBar;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The activity stays registered until onDestroy, so the manager tracks it for its whole
        // life and not only while visible.
        MyActivityManager.getInstance().addActivity(this);
        // isImmersionBarEnabled returns false here, so bar styling happens only in subclasses that
        // override it.
        if (isImmersionBarEnabled()) {
            initImmersionBar();
        }
    }

    @Override
    public void initListener() {

    }

    @Override
    public void initStateLayout() {

    }

    public void showErrorLayout() {

    }

    public void showSuccessLayout() {

    }

    public void showNullLayout() {

    }

    public void showNetWorkErrorLayout() {

    }

    public void toastShow(String text) {
        Toast.makeText(activity, text, Toast.LENGTH_SHORT).show();
    }

    @Override
    @Keep // 防止被混淆
    public <T extends ViewDataBinding> T getContentViewByBinding(int layoutResID) {
        // DataBindingUtil.setContentView inflates the layout, sets it as the content view and
        // returns its binding. The caller's expected type fixes T.
        return DataBindingUtil.setContentView(this, layoutResID);
    }

    @Override
    public boolean isBinding() {
        return true;
    }

    //状态栏颜色
    public int getStatusBarColor() {
        return R.color.white;
    }

    public int getTrueStatusBarColor() {
        int statusColor = getStatusBarColor();
        // When isSupportStatusBarDarkFont() is false a white status bar colour is replaced with black; other colours pass
        // through unchanged. The white case is the only one the swap can apply to.
        if (!ImmersionBar.isSupportStatusBarDarkFont() && statusColor == R.color.white) {
            statusColor = R.color.black;
        }
        return statusColor;
    }

    public void initImmersionBar() {
        int statusColor = getTrueStatusBarColor();
        int statusBarColor = getStatusBarColor();
        // The branch tests the requested colour, not the adjusted one. A white request keeps dark
        // status-bar font even when getTrueStatusBarColor has switched the bar to black. Any other
        // colour gets light font.
        if (statusBarColor == R.color.white) {
            mImmersionBar = ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarColor(statusColor)
                    .navigationBarColor(R.color.white)
                    .navigationBarDarkIcon(true)
                    .statusBarDarkFont(true);
        } else {
            mImmersionBar = ImmersionBar.with(this)
                    .fitsSystemWindows(true)
                    .statusBarColor(statusColor)
                    .navigationBarColor(R.color.white)
                    .navigationBarDarkIcon(true)
                    .statusBarDarkFont(false);
        }
        mImmersionBar.init();
    }

    //是否使用沉浸式状态栏
    public boolean isImmersionBarEnabled() {
        return false;
    }

    /**
     * new Handler() binds to the looper of the thread that constructs the activity, which is where
     * onChange would be delivered.
     */
    private ContentObserver mBrightnessObserver = new ContentObserver(new Handler()) {
        @Override
        public void onChange(boolean selfChange) {
        }
    };

    @Override
    public void onResume() {
        super.onResume();
        // The second argument, true, also reports changes to URIs below this one. The registration
        // is undone in onStop, not in onPause.
        getContentResolver().registerContentObserver(
                Settings.System.getUriFor(Settings.System.SCREEN_BRIGHTNESS),
                true,
                mBrightnessObserver
        );
        // The check repeats on every resume, so a failed check shows the warning again each time
        // the screen returns to the foreground.
        checkSignature();
    }

    @Override
    public void onStop() {
        super.onStop();
        getContentResolver().unregisterContentObserver(mBrightnessObserver);
        // This mirrors onStart: the activity is recorded as started only between onStart and
        // onStop.
        MyActivityManager.getInstance().removeStartActivity(this);
    }

    @Override
    public void onStart() {
        super.onStart();
        MyActivityManager.getInstance().addStartActivity(this);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        MyActivityManager.getInstance().removeActivity(this);
    }

    private void showSecurityWarning() {
        // The dialog is posted to the main looper so it is built on the UI thread even if
        // checkSignature runs on another thread.
        new Handler(Looper.getMainLooper()).post(() -> {
            new AlertDialog.Builder(activity)
                    .setTitle("安全警告")
                    .setMessage("应用可能被篡改，为了您的账户安全，请从官方渠道下载正版应用。")
                    .setCancelable(false)
                    .setPositiveButton("确定", (dialog, which) -> {
                        finishAffinity();
                    })
                    .show();
        });
    }

    public void checkSignature() {
        SignatureChecker checker = new SignatureChecker(this);
        if (!checker.verifySignature()) {
            showSecurityWarning();
        }
    }

    public void execAfterDraw(Runnable task) {
        getWindow().getDecorView().getViewTreeObserver().addOnPreDrawListener(new ViewTreeObserver.OnPreDrawListener() {
            @Override
            public boolean onPreDraw() {
                task.run();
                getWindow().getDecorView().getViewTreeObserver().removeOnPreDrawListener(this);
                // The listener runs the task once before the next draw and then removes itself.
                // Returning false cancels that one draw pass.
                return false;
            }
        });
    }
}
