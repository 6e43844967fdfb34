/*
 * Shows a full-screen network error page that stays until connectivity returns, because back
 * presses are swallowed. It closes in one of two ways. The retry button checks connectivity itself
 * and, when online, also schedules an H5 diagnostics upload for the URL given in "extra_page_url".
 * An incoming connected NetworkStateEvent closes it without the upload. Both paths end in
 * dealWithConnectSuccess, which stops listening, rebroadcasts a connected event, waits 500 ms and
 * then finishes.
 */
package com.prinetra.yyxyparents.ui.activity

import android.content.Context
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Build
import android.os.Bundle
import android.view.View
import android.widget.Toast
import app.binding.ViewErrorBinding
import com.prinetra.common_work.base_mvp.BaseMvpActivity
import com.prinetra.common_work.event.NetworkStateEvent
import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.diagnostics.H5NetworkDiagnosticsCoordinator
import kotlinx.coroutines.GlobalScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import common.mvp.BaseView
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import present.NetworkErrorPresenter

/**
 * 网络异常页面
 */
class NetworkErrorActivity : BaseMvpActivity<BaseView, NetworkErrorPresenter>(), BaseView {

    companion object

    private lateinit var binding: ViewErrorBinding
    /**
     * Stays empty when the extra is absent; retry then closes the page without scheduling the
     * diagnostics upload.
     */
    private var pageUrl: String = ""

    /**
     * On Q and later, reports false when there is no active network or no capabilities for it.
     * Otherwise only the INTERNET capability is tested, so a network that claims internet counts
     * as available even if unvalidated. Older releases fall back to NetworkInfo.isConnected.
     */
    private fun isNetworkAvailable(): Boolean {
        val connectivityManager = getSystemService(Context.CONNECTIVITY_SERVICE) as ConnectivityManager
        return if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            val network = connectivityManager.activeNetwork ?: return false
            val capabilities = connectivityManager.getNetworkCapabilities(network) ?: return false
            capabilities.hasCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        } else {
            @Suppress("DEPRECATION")
            connectivityManager.activeNetworkInfo?.isConnected ?: false
        }
    }

    fun onRetryClick(view: View) {
        // Online means close with the upload; offline shows a toast asking to check network
        // settings, and the page stays open.
        if (isNetworkAvailable()) {
            dealWithConnectSuccess(true)
        } else {
            Toast.makeText(getThisActivity(), "请检查网络设置", Toast.LENGTH_SHORT).show()
        }
    }

    override fun initData() {
        pageUrl = intent.getStringExtra("extra_page_url").orEmpty()
    }

    override fun initPresenter() = NetworkErrorPresenter()

    override fun onBackPressed() {
        // Back navigation is disabled on this page
    }

    override fun initListener() {
        binding.refreshBtn.setOnClickListener { onRetryClick(it) }
    }

    override fun initViews(savedInstanceState: Bundle?) {
    }

    /**
     * 绑定
     */
    override fun setContentViewByBinding(layoutId: Int) {
        binding = getContentViewByBinding(layoutId)
    }

    override fun getLayoutId() = R.layout.activity_network_error

    override fun haveBus() = true

    /**
     * Delivered on the main thread. Any connected event, wherever it was posted, closes the page
     * without the upload, while disconnected events are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: NetworkStateEvent) {
        if (event.isConnected) {
            dealWithConnectSuccess(false)
        }
    }

    /**
     * shouldOpenPage is true only on the retry-button path.
     */
    private fun dealWithConnectSuccess(shouldOpenPage: Boolean) {
        if (shouldOpenPage && pageUrl.isNotEmpty()) {
            H5NetworkDiagnosticsCoordinator.scheduleUpload(this, pageUrl)
        }

        // The screen closes now: it stops listening, so its own post below does not come back to
        // onMessageEvent.
        EventBus.getDefault().unregister(this)
        // GlobalScope is not tied to this activity's lifecycle, so the post, the 500 ms delay and
        // finishPost still run even if the activity is destroyed first.
        GlobalScope.launch {
            // Tells other subscribers that connectivity is back, including when only the retry
            // check detected it.
            EventBus.getDefault().post(NetworkStateEvent(true))
            delay(500)
            finishPost()
        }
    }

    override fun isImmersionBarEnabled() = true
    override fun getTrueStatusBarColor() = R.color.white

}
