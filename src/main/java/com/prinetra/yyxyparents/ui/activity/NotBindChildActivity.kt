/*
 * Shows the screen for a user with no child bound. It marks that state on UserInstance and offers
 * four ways forward: scanning a code, binding manually through a web page whose URL comes from
 * UserInstance, logging in with another phone, and an inline link that opens a dialog showing
 * where a child's QR code is found. initViews hides the back arrow when the top activity is the
 * splash screen, then wires every button and builds the spanned hint text.
 */
package com.prinetra.yyxyparents.ui.activity

import android.graphics.Color
import android.os.Bundle
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.TextUtils
import android.text.method.LinkMovementMethod
import android.text.style.ClickableSpan
import android.text.style.ForegroundColorSpan
import android.view.View
import androidx.core.content.ContextCompat
import app.binding.ActivityBindChildBinding
import app.permission.PermissionHost
import com.prinetra.common_work.base_mvp.BaseMvpActivity
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.common_work.utils.LogUtilHt
import com.prinetra.common_work.utils.MyActivityManager
import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.permission.setupActivityPermission
import com.prinetra.yyxyparents.ui.pop.QrCodePositionDialog
import com.mob.MobSDK
import common.mvp.BaseView
import present.NotBindChildPresenter

@PermissionHost
class NotBindChildActivity : BaseMvpActivity<BaseView, NotBindChildPresenter>(), BaseView {

    private lateinit var binding: ActivityBindChildBinding

    // region 监听处理
    private fun onQrCodeLinkClick() {
        showQrCodeDialog()
    }

    /**
     * The back arrow uses this; it simply closes the screen.
     */
    fun onSkipClick(view: View) = finishPost()

    fun gotoPhoneLogin(view: View) {
        LogUtilHt.d("跳转手机验证码登录页")
        // The bundle tells the login page to preselect its protocol option.
        gotoActivity(PhoneLoginActivity::class.java, true, Bundle().apply {
            putBoolean("BUNDLE_KEY_SHOULD_SELECT_PROTOCOL", true)
        })
    }

    fun onManualBindClick(view: View) {
        // When pageUrlBean is null, the click does nothing.
        UserInstance.getInstance().pageUrlBean?.let {
            LogUtilHt.d("未绑定孩子页-点击手动绑定-跳转url：${it.bindChild}")
            WebBrowActivity.launch(activity, it.bindChild)
        }
    }

    fun gotoScan(view: View) = gotoActivity(ScanActivity::class.java)

    /**
     * Colors the whole sentence with the base color, then gives only the trailing phrase a click
     * span plus a link color span. The link color span is set after the base color span over the
     * same characters.
     */
    fun buildProtocolText(): SpannableString {
        val baseString = "2. 若已有家长完成绑定，可向其索要孩子专属二维码进行扫码绑定，" +
                "孩子专属二维码通过【我的】界面点击右上角二维码图标进行获取，点击查看二维码位置"
        return SpannableString(baseString).apply {
            val baseColor = MobSDK.getContext().resources.getColor(R.color.color_1F283E)
            val linkColor = Color.parseColor("#219EFF")

            setSpan(ForegroundColorSpan(baseColor), 0, baseString.length, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)

            "点击查看二维码位置".let {
                if (!TextUtils.isEmpty(it)) {
                    val start = baseString.indexOf(it)
                    val end = start + it.length
                    val link = object : ClickableSpan() {
                        override fun onClick(widget: View) {
                            onQrCodeLinkClick()
                        }

                        override fun updateDrawState(ds: TextPaint) {
                            // Overriding without calling super also skips ClickableSpan's default
                            // link color, which is why the separate ForegroundColorSpan supplies
                            // it.
                            ds.isUnderlineText = false
                        }
                    }
                    setSpan(link, start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                    setSpan(ForegroundColorSpan(linkColor), start, end, Spanned.SPAN_EXCLUSIVE_EXCLUSIVE)
                }
            }
        }
    }

    /**
     * Returns false only when an activity has been started and the top activity's local class name
     * contains SplashActivity's simple name. For example, reached from splash gives false, so the
     * back arrow is hidden.
     */
    private fun shouldShowBindHint(): Boolean {
        return !(MyActivityManager.getInstance().run {
            haveStartActivity() && topActivity.localClassName.contains(SplashActivity::class.java.simpleName)
        })
    }

    override fun initPresenter() = NotBindChildPresenter()

    /**
     * 显示二维码提示弹窗
     */
    private fun showQrCodeDialog() {
        QrCodePositionDialog()
                .create(this)
                .show()
    }

    override fun initData() {
        // Set on every initData call; other screens can read this flag from UserInstance.
        UserInstance.getInstance().setNotBindChild(true)
    }

    override fun initViews(savedInstanceState: Bundle?) {
        setupActivityPermission(this)
        shouldShowBindHint().run {
            binding.arrowBack.visibility = if (this) View.VISIBLE else View.GONE
        }
        binding.arrowBack.setOnClickListener { onSkipClick(it) }
        binding.useOtherPhoneToLogin.setOnClickListener { gotoPhoneLogin(it) }
        // A transparent highlight hides the press background when the link is tapped.
        binding.txt2.highlightColor = ContextCompat.getColor(activity, R.color.transparent)
        // Without LinkMovementMethod the ClickableSpan would never receive taps.
        binding.txt2.movementMethod = LinkMovementMethod.getInstance()
        binding.txt2.text = buildProtocolText()
        binding.bindChildManual.setOnClickListener { onManualBindClick(it) }
        binding.bindChildByScan.setOnClickListener { gotoScan(it) }
    }

    /**
     * 绑定
     */
    override fun setContentViewByBinding(layoutId: Int) {
        binding = getContentViewByBinding(layoutId) }

    override fun getLayoutId() = R.layout.activity_login_not_bind_child

    override fun isImmersionBarEnabled() = true
    override fun getStatusBarColor() = R.color.color_2e454c
    override fun getTrueStatusBarColor() = R.color.color_2e454c

}
