package com.prinetra.baselibrary.base;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import androidx.appcompat.app.AppCompatActivity;
import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;

import org.greenrobot.eventbus.EventBus;

/**
 * Base of every screen. onCreate sets the content (through data binding when isBinding() is true),
 * then calls initStateLayout, initViews, initData and initListener in that order.
 */
public abstract class BaseActivity extends AppCompatActivity {

    /**
     * This activity, set first thing in onCreate, for use as a Context.
     */
    public Activity activity;

    public abstract int getLayoutId();

    /**
     * Called instead of setContentView when isBinding() is true; screens keep the binding that
     * getContentViewByBinding returns.
     */
    public abstract void setContentViewByBinding(int layoutId);

    public abstract void initViews(Bundle savedInstanceState);

    public abstract void initData();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Set before the content and init steps, so all of them can already use this field.
        activity = this;
        if (isBinding()) {
            // setContentView is skipped on this path, so setContentViewByBinding must set the
            // content itself, e.g. through getContentViewByBinding.
            setContentViewByBinding(getLayoutId());
        } else {
            setContentView(getLayoutId());
        }
        if (haveBus()) {
            // EventBus rejects a subscriber with no @Subscribe method, so haveBus() may return
            // true only on a screen that has one.
            EventBus.getDefault().register(this);
        }
        initStateLayout();
        // initData may use what initViews reads from the intent, and initListener may use what
        // initData sets up.
        initViews(savedInstanceState);
        initData();
        initListener();
    }

    /**
     * Sets the content view as well as inflating it. T is whatever binding type the caller assigns
     * the result to.
     */
    public <T extends ViewDataBinding> T getContentViewByBinding(int layoutResID) {
        return DataBindingUtil.setContentView(this, layoutResID);
    }

    public boolean isBinding() {
        return false;
    }

    public void initStateLayout() {
    }

    public void initListener() {
    }

    /**
     * Screens that subscribe to EventBus events return true; they are registered in onCreate and
     * unregistered in onDestroy.
     */
    public boolean haveBus() {
        return false;
    }

    public Activity getThisActivity() {
        return this;
    }

    /**
     * Finishes on the main thread, so it may be called from any thread.
     */
    public void finishPost() {
        new Handler(Looper.getMainLooper()).post(this::finish);
    }

    public void gotoActivity(Class<?> cls) {
        gotoActivity(cls, false, null);
    }

    /**
     * Starts cls with the extras; finishSelf closes this screen after it.
     */
    public void gotoActivity(Class<?> cls, boolean finishSelf, Bundle extras) {
        Intent intent = new Intent(this, cls);
        if (extras != null) {
            intent.putExtras(extras);
        }
        startActivity(intent);
        if (finishSelf) {
            // Finishes only after startActivity, so the next screen is already requested.
            finish();
        }
    }

    @Override
    public void onDestroy() {
        if (haveBus() && EventBus.getDefault().isRegistered(this)) {
            // isRegistered keeps a second unregister from being attempted.
            EventBus.getDefault().unregister(this);
        }
        // Unregistered before super.onDestroy, so no event reaches the screen while it is torn
        // down.
        super.onDestroy();
    }
}
