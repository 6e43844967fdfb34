/*
 * Base MVP fragment that creates its blank-state beans when the state layout is initialized. After
 * each request it finishes a SmartRefreshLayout and switches between a list view and an empty
 * view. When it detaches, it cancels the OkGo requests tagged with the fragment. Subclasses supply
 * their own presenter and data loading, and the show*Layout and interceptTouch hooks do nothing by
 * default.
 */
package com.prinetra.common_work.base_mvp

import android.os.Bundle
import android.view.View
import com.prinetra.common_work.bean.BlankBean
import com.lzy.okgo.OkGo
import com.scwang.smart.refresh.layout.SmartRefreshLayout
import lib.mvp.base.core.BaseMvpLazyFragment
import framework.mvp.base.presenter.BasePresenter

/**
 * 基类mvpFragment
 */
abstract class BaseMvpFragment<V, P : BasePresenter<V>> : BaseMvpLazyFragment<V, P>() {
    /**
     * 空白展示内容
     */
    var emptyBlankBean: BlankBean.EmptyBlankBean? = null

    var errorBlankBean: BlankBean.ErrorBlankBean? = null

    var noBlankBean: BlankBean.NoBlankBean? = null

    override fun isBinding(): Boolean {
        return true
    }

    /**
     * Returns no presenter; a subclass that needs one must override this.
     */
    override fun initPresenter(): P? {
        return null
    }

    /**
     * 初始化界面
     */
    override fun initStateLayout(inflateView: View) {
        // 初始化空白布局的内容
        initEmptyView()
    }

    /**
     * 加载数据
     */
    override fun lazyLoad() {}

    /**
     * 初始化空布局
     */
    private fun initEmptyView() {
        // The three beans stay null until initStateLayout runs, so getBlankBean returns null
        // before then.
        noBlankBean = BlankBean.NoBlankBean()
        errorBlankBean = BlankBean.ErrorBlankBean()
        emptyBlankBean = BlankBean.EmptyBlankBean()
    }

    /**
     * 请求成功时结束刷新和加载，并切换列表与空布局的显示
     */
    fun finishSuccess(
        smartRefreshLayout: SmartRefreshLayout,
        refreshView: View?,
        emptyView: View?,
        isNoMoreData: Boolean,
        isEmpty: Boolean,
        isCanLoadMore: Boolean
    ) {
        // Both refresh and load-more are finished, because either one may have started the
        // request.
        smartRefreshLayout.finishRefresh(true)
        smartRefreshLayout.finishLoadMore(true)
        smartRefreshLayout.setNoMoreData(isNoMoreData)
        if (refreshView != null) {
            refreshView.visibility = if (isEmpty) View.GONE else View.VISIBLE
        }
        if (emptyView != null) {
            emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
        }
        // Load-more is enabled only when the list has data and the caller allows it; with
        // isEmpty=true it is disabled whatever isCanLoadMore says.
        smartRefreshLayout.setEnableLoadMore(!isEmpty && isCanLoadMore)
    }

    fun finishFailure(
        smartRefreshLayout: SmartRefreshLayout,
        refreshView: View?,
        emptyView: View?,
        isEmpty: Boolean,
        isCanLoadMore: Boolean
    ) {
        // Works like finishSuccess, but marks the refresh and load as failed and leaves the
        // no-more-data flag unchanged.
        smartRefreshLayout.finishRefresh(false)
        smartRefreshLayout.finishLoadMore(false)
        if (refreshView != null) {
            refreshView.visibility = if (isEmpty) View.GONE else View.VISIBLE
        }
        if (emptyView != null) {
            emptyView.visibility = if (isEmpty) View.VISIBLE else View.GONE
        }
        smartRefreshLayout.setEnableLoadMore(!isEmpty && isCanLoadMore)
    }

    open fun showSuccessLayout() {}
    open fun showErrorLayout() {}
    open fun showNullLayout() {}
    open fun showNetWorkErrorLayout() {}

    /**
     * 根据是否成功、是否为空返回对应的空白布局内容
     *
     * @param isSuccess 是否成功
     * @param isEmpty 是否为空
     */
    fun getBlankBean(isSuccess: Boolean, isEmpty: Boolean): BlankBean? {
        // A non-empty result maps to noBlankBean whether or not the request succeeded; an empty
        // one gets emptyBlankBean on success and errorBlankBean on failure.
        val blankBean: BlankBean?
        blankBean = if (isSuccess) {
            if (isEmpty) {
                emptyBlankBean
            } else {
                noBlankBean
            }
        } else {
            if (isEmpty) {
                errorBlankBean
            } else {
                noBlankBean
            }
        }
        return blankBean
    }

    override fun onDestroyView() {
        super.onDestroyView()
    }

    /**
     * 当销毁时清除对应的请求
     */
    override fun onDetach() {
        super.onDetach()
        // cancelTag stops only requests that were tagged with this fragment.
        OkGo.getInstance().cancelTag(this)
    }

    open fun interceptTouch(): Boolean {
        return false
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // When interceptTouch returns true, the root view consumes every touch, so touches do not
        // reach the views beneath the fragment.
        if (interceptTouch()) {
            view.setOnTouchListener { _, _ -> true }
        }
    }
}
