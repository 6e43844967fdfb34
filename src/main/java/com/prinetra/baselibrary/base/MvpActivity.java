/*
 * Activity base whose presenter, from initPresenter, is attached before the base onCreate runs and
 * detached before the base onDestroy runs.
 */
package com.prinetra.baselibrary.base;

import android.os.Bundle;

import framework.mvp.base.presenter.MvpPresenter;

public abstract class MvpActivity <V, P extends MvpPresenter<V>> extends BaseActivity {

    public P presenter;

    public abstract P initPresenter();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        presenter = initPresenter();
        // A null presenter is allowed; both hooks skip it.
        if(presenter != null) {
            presenter.attach(this);
        }
        super.onCreate(savedInstanceState);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroy() {
        if(presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
