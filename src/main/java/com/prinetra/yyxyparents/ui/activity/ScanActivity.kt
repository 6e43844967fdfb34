/*
 * Scans a QR code and opens the app's H5 page that it points to. onStart requests the scan
 * permissions and, once they are granted, puts ScanFragment into layout_frame. Scan results come
 * back through IScanResult and are handled on the UI thread. A valid code gets the user's phone
 * number appended. It is then posted by EventBus to an open WebBrowActivity or launched in a new
 * one. An invalid code shows a toast and closes the page.
 */
package com.prinetra.yyxyparents.ui.activity

import android.os.Bundle
import android.view.View
import app.permission.PermissionHost
import app.binding.ActivityFrameBinding
import scan.ScanFragment
import app.core.main.ui.presenter.ScanPresent
import app.core.shared.base.ScanView
import ui.util.FragmentSwitcher
import com.prinetra.common_work.base_mvp.BaseMvpActivity
import com.prinetra.common_work.constant.HttpConstants
import com.prinetra.common_work.event.EventAfterScan
import com.prinetra.common_work.inter.IScanResult
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.common_work.utils.MyActivityManager
import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.permission.PermissionConstants
import com.prinetra.yyxyparents.permission.PermissionHelper
import com.prinetra.yyxyparents.permission.setupActivityPermission
import com.blankj.utilcode.util.ToastUtils
import org.greenrobot.eventbus.EventBus

/**
 * @description :扫码页
 */
@PermissionHost
class ScanActivity : BaseMvpActivity<ScanView,ScanPresent>(),ScanView, IScanResult {



    /**
     * Set by setContentViewByBinding, which has to run before initViews reads arrowBack.
     */
    lateinit var binding : ActivityFrameBinding
    override fun initPresenter(): ScanPresent {
       return ScanPresent()
    }

    override fun initData() {
        // Sets the shared flag that the one-key login and bind pages reset to false.
        UserInstance.getInstance().isNotBindChild = true
    }
    override fun initViews(savedInstanceState: Bundle?) {
        setupActivityPermission( this@ScanActivity )
        binding.arrowBack.setOnClickListener {
               onCloseClick(it)
        }
    }

    private fun onCloseClick(view: View?) {
        finishPost()
    }

    override fun setContentViewByBinding(layoutId: Int) {
        binding =getContentViewByBinding(layoutId)
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_login_not_bind_child_scan
    }

    override fun onScanQRCodeOpenCameraError() {
        ToastUtils.showLong("二维码识别失败")
    }

    override fun onScanQRCodeSuccess(result: String?) {
        // Handling is posted to the UI thread because it starts activities, posts events and shows
        // toasts.
        runOnUiThread { handleScanResult(result) }
    }
    private fun handleScanResult(data: String?) {
        // Only codes of the app's own H5 pages (under HttpConstants.DOMAIN_AGREEMENT) are opened with the phone.
        if (!data.isNullOrEmpty() && data.startsWith(HttpConstants.DOMAIN_AGREEMENT + "/")) {
            LogUtilHt.d("扫描成功：$data")
            var url:String?=data
            if (UserInstance.getInstance().phoneNo != null) {
                // Example: <DOMAIN>/page?id=1 becomes <DOMAIN>/page?id=1&phone=<phoneNo>, while
                // <DOMAIN>/page becomes <DOMAIN>/page?phone=<phoneNo>. A null phoneNo leaves the
                // URL unchanged.
                url = if(data.contains("?")){
                    "$data&phone=${UserInstance.getInstance().phoneNo}"
                }else{
                    "$data?phone=${UserInstance.getInstance().phoneNo}"
                }
            }
            //已存在web页面，直接通知更新
            if(MyActivityManager.getInstance().containActivity(WebBrowActivity::class.java.name)){
                // In this branch the scan page stays open; only the new-launch branch finishes it.
                val scan = EventAfterScan()
                scan.pageUrl = url
                EventBus.getDefault().post(scan)
            }else{//否则启动页面再finish扫码页面
                WebBrowActivity.launch(this,url)
                finishPost()
            }
        } else {
            // A null data appears in the toast as the text "null".
            ToastUtils.showLong("二维码"+data+"格式不对，请更换")
            finishPost()
        }
    }



    override fun onStart() {
        super.onStart()
        // Runs on each onStart, including returns from the background, so the permissions are
        // asked again and a grant puts ScanFragment into layout_frame again.
        PermissionHelper.requestPermissions(
            this,
            PermissionConstants.getScanPermissions(),
            onDenied = { ToastUtils.showShort("权限打开失败") },
            onGranted = {  FragmentSwitcher.replaceFragment(supportFragmentManager, R.id.layout_frame, ScanFragment::class.java, null, null) })
    }


    override fun isImmersionBarEnabled(): Boolean = true
    override fun getStatusBarColor(): Int {
        return R.color.color_555555
    }

    override fun getTrueStatusBarColor(): Int {
        return R.color.color_555555
    }



}
