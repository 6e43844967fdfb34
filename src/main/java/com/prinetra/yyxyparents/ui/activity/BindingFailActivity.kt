package com.prinetra.yyxyparents.ui.activity

import android.annotation.SuppressLint
import android.os.Bundle
import android.view.View
import app.binding.TipLayoutBaseBinding
import com.prinetra.common_work.base_mvp.BaseMvpActivity
import com.prinetra.yyxyparents.R
import common.mvp.BaseView
import present.BindingFailPresenter

class BindingFailActivity : BaseMvpActivity<BaseView, BindingFailPresenter>(), BaseView {

    /**
     * Set in initListener before its only use, and never null because a missing extra is replaced.
     */
    private lateinit var mWechatName: String
    private lateinit var binding: TipLayoutBaseBinding

    fun onBackClick(view: View) = finishPost()
    fun onCloseClick(view: View) = finishPost()

    override fun initPresenter() = BindingFailPresenter()

    @SuppressLint("ClickableViewAccessibility")
    override fun initListener() {
        binding.run {
            arrowBack.setOnClickListener { onBackClick(it) }
            iSeeIt.setOnClickListener { onCloseClick(it) }
        }

        // The fallback keeps the lateinit field assigned even when the extra is absent, so the
        // format call below cannot fail on an uninitialized property.
        mWechatName = intent.getStringExtra("wechatName") ?: ""
        // The string resource acts as a format pattern, and the WeChat name fills its placeholder.
        binding.tip1.text = String.format(resources.getString(R.string.your_wechat_has_bind_other_account), mWechatName)
    }

    /**
     * 绑定
     */
    override fun setContentViewByBinding(layoutId: Int) {
        // The binding's type assumes getLayoutId's layout inflates to TipLayoutBaseBinding; any
        // other layout would throw here.
        binding = getContentViewByBinding(layoutId)
    }

    override fun getLayoutId() = R.layout.activity_binding_fail

    override fun isImmersionBarEnabled() = true
    override fun getTrueStatusBarColor() = R.color.white

    override fun initData() {}
    override fun initViews(savedInstanceState: Bundle?) {}
}
