/*
 * Drives a fragment screen through its lifecycle with an optional presenter. onCreate builds the
 * presenter from initPresenter and attaches the fragment to it. onCreateView inflates the layout
 * and hands it to the binding and state-layout hooks. onViewCreated then runs initViews,
 * initListener and initFragmentData in that order, and only the first onResume runs lazyLoad.
 * onDestroy detaches the presenter, so the presenter's view is set only between onCreate and
 * onDestroy. Subclasses override the no-op hooks they need.
 */
package lib.mvp.base.core;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.databinding.ViewDataBinding;
import androidx.fragment.app.Fragment;

import framework.mvp.base.presenter.BasePresenter;

/**
 * Base of the MVP fragments: inflates getCreateViewLayoutId(), binds it when isBinding() is true,
 * then calls initStateLayout, initViews, initListener and initFragmentData; lazyLoad runs on the
 * first resume only.
 */
public abstract class BaseMvpLazyFragment<V, P extends BasePresenter<V>> extends Fragment {
    public P presenter;
    /**
     * Set on the first onResume and never cleared, so lazyLoad runs once per fragment instance,
     * even when its view is created again.
     */
    private boolean loaded;

    public abstract int getCreateViewLayoutId();

    public abstract void initViews(Bundle savedInstanceState);

    public boolean isBinding() {
        return false;
    }

    /**
     * Returning null, the default, leaves presenter null; onCreate and onDestroy then skip attach
     * and detach.
     */
    public P initPresenter() {
        return null;
    }

    public void setDataBinding(View fragmentView) {
    }

    public ViewDataBinding getContentViewByBinding(View fragmentView) {
        return DataBindingUtil.bind(fragmentView);
    }

    public void initStateLayout(View inflateView) {
    }

    public void initListener() {
    }

    public void initFragmentData() {
    }

    public void lazyLoad() {
    }

    public Activity getThisActivity() {
        return getActivity();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = initPresenter();
        if (presenter != null) {
            presenter.attach(this);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to container
        // itself.
        View view = inflater.inflate(getCreateViewLayoutId(), container, false);
        if (isBinding()) {
            setDataBinding(view);
        }
        initStateLayout(view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initViews(savedInstanceState);
        initListener();
        initFragmentData();
    }

    @Override
    public void onResume() {
        super.onResume();
        if (!loaded) {
            loaded = true;
            lazyLoad();
        }
    }

    @Override
    public void onDestroy() {
        if (presenter != null) {
            presenter.detach();
        }
        super.onDestroy();
    }
}
