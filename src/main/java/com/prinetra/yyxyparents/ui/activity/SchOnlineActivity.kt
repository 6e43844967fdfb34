/*
 * Shows a live camera preview in an HKRealPlayFragment while keeping a server-side viewing session
 * and an open-time window in step with it. initViews parses the HIK_LIVE JSON extra, takes a token
 * from the path's h5token value and reads the open periods. initData creates a view record, and
 * its success starts a 30-second heartbeat. onResume runs the first playback chain once: device
 * info, then preview URL, then a fragment replace. On later resumes it only re-lays out the player
 * and restarts the polling and heartbeat loops that onPause stops. A server clock synced through
 * onServerTimeSynced drives a timer that backs out of the page when the current open period ends,
 * and the playback state plus two device flags control the watermark and FLAG_SECURE.
 */
package com.prinetra.yyxyparents.ui.activity

import android.content.pm.ActivityInfo
import android.content.res.Configuration
import android.os.Bundle
import android.os.SystemClock
import android.text.TextUtils
import android.view.View
import android.view.WindowManager
import androidx.annotation.Keep
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.lifecycleScope
import app.binding.PlayerLayoutBinding
import app.common.util.DialogHelper
import app.common.util.NumberParser
import app.permission.PermissionHost
import app.player.callback.PlayStatusListener
import com.blankj.utilcode.util.GsonUtils
import com.blankj.utilcode.util.SPUtils
import com.blankj.utilcode.util.ScreenUtils
import com.blankj.utilcode.util.ToastUtils
import com.google.gson.Gson
import com.google.gson.reflect.TypeToken
import com.gyf.immersionbar.BarHide
import com.hikvision.hatomplayer.PlayCallback
import com.prinetra.baselibrary.hikvizsdk.fragment.HKRealPlayFragment
import com.prinetra.baselibrary.hikvizsdk.model.PlayStatus
import com.prinetra.common_work.base_mvp.BaseMvpActivity
import com.prinetra.common_work.bean.MonitoringDetailBean
import com.prinetra.common_work.bean.ParamFromH5Bean
import com.prinetra.common_work.event.EventCampusOnlineListNeedRefresh
import com.prinetra.common_work.kExt.clickWithThrottle
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.bean.TimePeriod
import com.prinetra.yyxyparents.permission.setupActivityPermission
import com.prinetra.yyxyparents.ui.customView.MicrophonePop
import com.prinetra.yyxyparents.ui.present.SchOnlinePresent
import com.lxj.xpopup.XPopup
import com.lxj.xpopup.core.BasePopupView
import com.tbruyelle.rxpermissions2.RxPermissions
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch
import login.MonitoringView
import org.greenrobot.eventbus.EventBus
import java.util.Calendar
import ui.util.FragmentSwitcher

/**
 * Takes presenter results through MonitoringView and player and talk status through
 * PlayStatusListener, so most of its state changes happen in those callbacks.
 */
@Keep
@PermissionHost
class SchOnlineActivity : BaseMvpActivity<MonitoringView, SchOnlinePresent>(),
    MonitoringView, PlayStatusListener {
    /**
     * Set in initViews and read by nearly every later step, including onResume, the polling loop
     * and onBackPressed.
     */
    private lateinit var mParamFromH5Bean: ParamFromH5Bean
    /**
     * Set only in getDeviceInfoSuccess; ivSoundClick checks isInitialized before it reads this.
     */
    private lateinit var mMonitoringDetailBean:MonitoringDetailBean
    private var mRxPermissions: RxPermissions? = null
    private var defaultProgressDialog: DialogHelper.WaitDialog? = null
    private var microphonePop: MicrophonePop? = null
    private var basePopupView: BasePopupView? = null
    /**
     * Cached preview URL that reloadPlaybackFromServer reuses instead of asking for device info
     * again; the retry button sets it to "" so the whole chain is fetched again.
     */
    private var mHkUrlPreview: String?=null
    /**
     * Passed to HKRealPlayFragment.newInstance for every fragment created here.
     */
    private var canScale: Boolean = true
    /**
     * 当前视频是否正在播放（用于水印、防录屏与预览状态联动）
     */
    private var videoPlayingForSecurity: Boolean = false

    /** 水印显示是否开 */
    private var watermarkDisplayParentFlag: Int = 0

    /** 禁止截屏录屏是否开 */
    private var forbidScreenCaptureParentFlag: Int = 0

    private var openTimePeriods: List<TimePeriod> = emptyList()
    /**
     * Server epoch millis at the last sync; while it is null, no expiry check or expiry timer
     * runs.
     */
    private var serverEpochAtSyncMillis: Long? = null
    /**
     * elapsedRealtime taken at the same moment, so server time can be projected forward without
     * relying on the device wall clock.
     */
    private var elapsedRealtimeAtSyncMillis: Long = 0L
    /**
     * Makes sure the full playback load runs on the first onResume only.
     */
    private var initialPlaybackRequested = false
    private var openTimeExpireDialog: AlertDialog? = null
    private var playErrorCodeDialog: AlertDialog? = null
    private var openTimePollJob: Job? = null
    private var openTimeExpireJob: Job? = null
    private var viewHeartbeatJob: Job? = null
    /**
     * Id of the view record; while it is empty the heartbeat loop does not start, or stops at its
     * next tick.
     */
    private var mViewId: String = ""
    private var mToken: String = ""
    private lateinit var binding: PlayerLayoutBinding
    /**
     * Joins the periods as "begin~end" lines, for example 08:00~12:00 and 14:00~17:00 become
     * "08:00~12:00\n14:00~17:00". An empty list hides the times and shows tvCloseSch instead.
     */
    private fun applyOpenTimePeriodsToUi() {
        if (openTimePeriods.isNotEmpty()) {
            binding.openTime.visibility = View.VISIBLE
            binding.tvCloseSch.visibility = View.GONE
            val sb = StringBuilder()
            for (period in openTimePeriods) {
                sb.append(period.beginTime).append("~").append(period.endTime).append("\n")
            }
            if (sb.isNotEmpty()) {
                // Drops the trailing newline left by the last period.
                sb.setLength(sb.length - 1)
            }
            binding.openTime.text = sb.toString()
        } else {
            binding.openTime.visibility = View.GONE
            binding.tvCloseSch.visibility = View.VISIBLE
        }
    }

    /**
     * A failed view record ends the page through the expiry dialog, showing the server message or
     * a default text.
     */
    override fun addSchoolLineViewRecordFailed(msg: String?) {
        showOpenTimeExpiredDialogAndExit(if (msg.isNullOrEmpty()) "新增观看记录失败，请稍后重试" else msg)
    }

    /**
     * A null id becomes "", and startViewHeartbeatLoop then returns without starting a loop.
     */
    override fun addSchoolLineViewRecordSuccess(viewId: String?) {
        presenter.getOnlineUserNum(activity, mParamFromH5Bean.getSchoolId(),
            mParamFromH5Bean.getDeviceId())
        mViewId = viewId ?: ""
        startViewHeartbeatLoop()
    }

    /**
     * Used after configuration changes and on later resumes; it re-applies sizing, controls and
     * security overlays without touching the player fragment.
     */
    private fun applyPlayerContainerLayoutOnly() {
        setSurfaceSize()
        changeIconScreenState(true)
        refreshSecurityOverlays()
        binding.layoutScale.requestLayout()
        binding.playerLayout.requestLayout()
    }

    /**
     * With true it shows the horizontal or vertical control bar to match the current orientation;
     * with false it hides both.
     */
    private fun changeIconScreenState(isShow: Boolean) {
        if (isShow) {
            if (ScreenUtils.isLandscape() == true) {
                binding.layoutOperateH.visibility = View.VISIBLE
                binding.layoutOperateV.visibility = View.GONE
            } else {
                binding.layoutOperateH.visibility = View.GONE
                binding.layoutOperateV.visibility = View.VISIBLE
            }

        } else {
            binding.layoutOperateH.visibility = View.GONE
            binding.layoutOperateV.visibility = View.GONE
        }
    }

    override fun initData() {
        mRxPermissions = RxPermissions(this)
        defaultProgressDialog = DialogHelper.WaitDialog(activity)
        // Starts the session chain: on success addSchoolLineViewRecordSuccess fetches the viewer
        // count and starts the heartbeat.
        presenter.addSchoolLineViewRecord(
            activity,
            mToken,
            mParamFromH5Bean.getSchoolId(),
            mParamFromH5Bean.getDeviceId()
        )
    }

    override fun initListener() {
        super.initListener()
        // Goes through the onBackPressed override so the view record is ended before the activity
        // closes.
        binding.backIcon.setOnClickListener { onBackPressed() }
        // 声音
        binding.ivSoundV.clickWithThrottle {
            ivSoundClick()
        }
        // 声音
        binding.ivSoundH.clickWithThrottle {
            ivSoundClick()
        }
        // 竖屏全屏
        binding.ivFullscreenV.clickWithThrottle {
            // Swaps the control bars at once instead of waiting for the later layout pass.
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE
            binding.layoutOperateV.visibility = View.GONE
            binding.layoutOperateH.visibility = View.VISIBLE
        }
        // 横屏退出全屏
        binding.ivFullscreenH.clickWithThrottle {
            requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_PORTRAIT
            binding.layoutOperateV.visibility = View.VISIBLE
            binding.layoutOperateH.visibility = View.GONE
        }
        binding.tvWatchSee.clickWithThrottle {
            WebBrowActivity.launch(activity, mParamFromH5Bean.getPath(), false)
        }
    }

    override fun initPresenter(): SchOnlinePresent {
        return SchOnlinePresent()
    }

    override fun initViews(bundle: Bundle?) {
        setupActivityPermission(this)
        mParamFromH5Bean = GsonUtils.fromJson(intent.getStringExtra(HIK_LIVE), ParamFromH5Bean::class.java)
        // Missing fields only raise a toast; setup carries on with the empty values.
        if (mParamFromH5Bean.getPageUrl().isEmpty() || mParamFromH5Bean.getDeviceId()
                .isEmpty() || mParamFromH5Bean.getTime().isEmpty() || mParamFromH5Bean.getSchoolId()
                .isEmpty() || mParamFromH5Bean.getPath().isEmpty()
        ) {
            toastShow("传递参数缺失")
        }
        // 提取 h5token
        val url = mParamFromH5Bean.getPath()
        // For a path containing h5token=a~~b&x=1 this yields a~~b, so mToken becomes b.
        val h5token = extractH5Token(url)
        // The h5token value is split on "~~" and its second field is used as the token. A value
        // without "~~", like no h5token at all, gives an empty token.
        val tokenParams = h5token?.split("~~")
        mToken = tokenParams?.getOrNull(1) ?: ""

        // getTime holds a JSON array of TimePeriod entries, each with beginTime and endTime clock
        // strings.
        openTimePeriods = if (mParamFromH5Bean.getTime().isNotEmpty()) {
            val listType = object : TypeToken<List<TimePeriod>>() {}.type
            Gson().fromJson(mParamFromH5Bean.getTime(), listType)
        } else {
            emptyList()
        }
        applyOpenTimePeriodsToUi()
        // Does nothing until onServerTimeSynced has set the server clock, because the current time
        // is unknown before that.
        scheduleOpenTimeExpireIfNeeded(openTimePeriods)
        enableScale()
    }

    override fun getLayoutId(): Int {
        return R.layout.activity_sch_online
    }

    override fun setContentViewByBinding(layoutId: Int) {
        binding = getContentViewByBinding(layoutId)
    }

    override fun isImmersionBarEnabled(): Boolean {
        return true
    }

    /**
     * Captures the text after the first "h5token=" up to the next & or the end of the string,
     * without URL-decoding it; returns null when the key is absent.
     */
    fun extractH5Token(url:String):String?{
        val regex = Regex("h5token=([^&]*)")
        return regex.find(url)?.groupValues?.get(1)
    }


    /**
     * 设备信息获取成功，请求预览地址
     */
    override fun getDeviceInfoSuccess(monitoringDetailBean: MonitoringDetailBean) {
        mMonitoringDetailBean = monitoringDetailBean
        watermarkDisplayParentFlag = mMonitoringDetailBean.watermarkDisplayParent
        forbidScreenCaptureParentFlag = mMonitoringDetailBean.forbidScreenCaptureParent
        refreshSecurityOverlays()
        binding.tvClassName.text = mMonitoringDetailBean.deviceName
        binding.title.text = mMonitoringDetailBean.deviceName
        val deviceId = mMonitoringDetailBean.deviceId.toString()
        presenter.getCamerasPreviewURLs(activity, deviceId, mMonitoringDetailBean.serialNo)
    }

    /**
     * 当前在线人数
     */
    override fun getOnlineUserNum(num: String?) {
        binding.tvWatchNum.text = "当前观看人数: " + num + "人"
    }

    /**
     * 刷新监控设备的水印、防录屏配置
     */
    override fun onMonitorDeviceSecurityPolicy(
        watermarkDisplayParent: Int?,
        forbidScreenCaptureParent: Int?
    ) {
        if (watermarkDisplayParent != null) {
            watermarkDisplayParentFlag = watermarkDisplayParent
        }
        if (forbidScreenCaptureParent != null) {
            forbidScreenCaptureParentFlag = forbidScreenCaptureParent
        }
        refreshSecurityOverlays()
    }

    /**
     * 根据播放状态与水印、防录屏开关刷新水印文字与系统防录屏
     */
    private fun refreshSecurityOverlays() {
        // The watermark needs both active playback and a flag of 1, and it shows the current
        // user's phone number.
        val showWatermark = videoPlayingForSecurity && watermarkDisplayParentFlag == 1

        binding.tvVideoWatermark.visibility = if (showWatermark) View.VISIBLE else View.GONE
        if (showWatermark) {
            binding.tvVideoWatermark.text = UserInstance.getInstance().phoneNo
        }
        // FLAG_SECURE keeps the window out of screenshots and screen recording; it is cleared
        // whenever playback stops or the flag is not 1.
        if (videoPlayingForSecurity && forbidScreenCaptureParentFlag == 1) {
            window.addFlags(WindowManager.LayoutParams.FLAG_SECURE)
        } else {
            window.clearFlags(WindowManager.LayoutParams.FLAG_SECURE)
        }
    }

    /**
     * Single place where the playing state changes, so the overlays are always refreshed with it.
     */
    private fun updateScreenCaptureProtection(videoPlaying: Boolean) {
        videoPlayingForSecurity = videoPlaying
        refreshSecurityOverlays()
    }

    override fun onHkUrlPreviewSuccess(url: String?) {
        // An empty URL is ignored and the earlier cached URL is kept.
        if (url.isNullOrEmpty()) return
        mHkUrlPreview = url

        val oldFragment = FragmentSwitcher.findFragment(supportFragmentManager, binding.playerUi.id, null)
        // If a fragment is already playing, the new URL is only cached, so the running stream is
        // not restarted.
        if (oldFragment is HKRealPlayFragment && oldFragment.playStatus == PlayStatus.PLAYING) {
            return
        }

        supportFragmentManager
                .beginTransaction()
                .replace(binding.playerUi.id, HKRealPlayFragment::class.java, HKRealPlayFragment.newInstance(url,canScale))
                .commit()
    }

    /**
     * The progress bar is hidden for every status; statuses are ignored when no HKRealPlayFragment
     * is in the container.
     */
    override fun onPlayerStatus(status: PlayCallback.Status, errorMsg: String?) {
        binding.progressBar.visibility = View.GONE
        val fragment = FragmentSwitcher.findFragment(supportFragmentManager, binding.playerUi.id, null)
        if (fragment is HKRealPlayFragment) {
            when (status) {
                PlayCallback.Status.SUCCESS -> {
                    updateScreenCaptureProtection(true)
                    updateTip(false, "")
                    // Audio is enabled only when parentRadio is 1, and the icon is then read back
                    // from the fragment.
                    fragment.enableAudio(mMonitoringDetailBean.parentRadio == 1)
                    controlSoundIcon()
                }

                PlayCallback.Status.FAILED -> {
                    updateScreenCaptureProtection(false)
                    updateTip(false, "开了个小差~请点击下方按钮进行刷新")
                    showPlayErrorCodeDialog("预览失败", errorMsg)
                    // Removing the failed fragment means a retry or a later preview URL always
                    // creates a fresh one.
                    supportFragmentManager.beginTransaction().remove(fragment).commit()
                }

                PlayCallback.Status.EXCEPTION -> {
                    updateScreenCaptureProtection(false)
                    updateTip(false, "开了个小差~请点击下方按钮进行刷新")
                    showPlayErrorCodeDialog("取流发生异常", errorMsg)
                    supportFragmentManager.beginTransaction().remove(fragment).commit()
                }

                else -> {}
            }
        }
    }

    override fun onHkVoiceUrlSuccess(url: String?) {
        // The wait dialog is created in initData, before any voice URL request can answer.
        defaultProgressDialog!!.dismiss()
        val fragment = FragmentSwitcher.findFragment(supportFragmentManager, binding.playerUi.id, null)
        if (fragment is HKRealPlayFragment && fragment.playStatus == PlayStatus.PLAYING) {
            // Only one microphone popup is shown at a time; a second result while it is showing
            // does nothing.
            if (basePopupView?.isShow() == true) return
            basePopupView = XPopup.Builder(activity)
                    .hasShadowBg(false)
                    .dismissOnBackPressed(false)
                    .asCustom(
                            MicrophonePop(activity, {
                                // Saves the audio state before talking and mutes playback, so
                                // HkVoiceSoundAction can restore it when the talk ends.
                                isSoundOpen = fragment.isAudioEnabled
                                if (fragment.isAudioEnabled) {
                                    fragment.enableAudio(false)
                                    changeIconSoundState(false)
                                }
                                fragment.startTalk(url!!)
                            },
                                // 对讲结束后恢复原先的声音状态
                                HkVoiceSoundAction(fragment, this@SchOnlineActivity)
                            ).also { microphonePop = it })
            basePopupView!!.show()
        }
    }

    override fun onHkVoiceUrlFailed(msg: String?) {
        defaultProgressDialog!!.dismiss()
        ToastUtils.showShort(msg)
    }

    /**
     * The heartbeat and polling stop while the page is not visible and restart in onResume; the
     * expiry timer keeps running.
     */
    override fun onPause() {
        stopViewHeartbeat()
        stopOpenTimePolling()
        super.onPause()
    }

    /**
     * On talk success, noise level reading starts only while the microphone popup is still shown.
     */
    override fun onTalkStatus(status: PlayCallback.Status, msg: String?) {
        when (status) {
            PlayCallback.Status.SUCCESS -> {
                if (basePopupView?.isShow() == true) {
                    microphonePop?.readNoiseLevel()
                }
            }

            PlayCallback.Status.FAILED -> {
                ToastUtils.showShort("连接失败，请稍后再试")
            }

            else -> {}
        }
    }

    /**
     * 切换声音图标
     */
    internal fun changeIconSoundState(isSoundOpen: Boolean) {
        if (isSoundOpen) {
            binding.ivSoundV.setImageResource(R.drawable.video_sound_new_v)
            binding.ivSoundH.setImageResource(R.drawable.video_sound_new_h)
        } else{
            binding.ivSoundV.setImageResource(R.drawable.video_silent_new_v)
            binding.ivSoundH.setImageResource(R.drawable.video_silent_new_h)
        }
    }

    /**
     * The viewer count is refreshed on every resume, not only the first.
     */
    override fun onResume() {
        super.onResume()
        presenter.getOnlineUserNum(activity, mParamFromH5Bean.getSchoolId(),
            mParamFromH5Bean.getDeviceId())
        // Posting defers the work to the main thread queue, after the pending layout.
        binding.root.post {
            if (!initialPlaybackRequested) {
                initialPlaybackRequested = true
                reloadPlaybackFromServer()
            } else {
                applyPlayerContainerLayoutOnly()
            }
        }
        startOpenTimePolling()
        // If the view record has not answered yet, mViewId is empty here and
        // addSchoolLineViewRecordSuccess starts the loop later.
        startViewHeartbeatLoop()
    }

    /**
     * Removes any fragment, clears tips and the security overlays, then either asks for device
     * info again or reuses the cached URL.
     */
    private fun reloadPlaybackFromServer() {
        val fragment = FragmentSwitcher.findFragment(supportFragmentManager, binding.playerUi.id, null)
        if (fragment != null) {
            supportFragmentManager.beginTransaction().remove(fragment).commit()
        }
        updateTip(false, "")
        changeIconScreenState(true)
        updateScreenCaptureProtection(false)
        if (mHkUrlPreview.isNullOrEmpty()) {
            presenter.getDeviceInfo(activity, mParamFromH5Bean.getDeviceId())
        } else {
            onHkUrlPreviewSuccess(mHkUrlPreview)
        }
        setSurfaceSize()
    }

    /**
     * 在弹窗中展示标题与十六进制错误码
     */
    private fun showPlayErrorCodeDialog(title: String, rawCode: String?) {
        // Skips when the activity is finishing or destroyed, and dismisses an earlier error dialog
        // so only one is shown.
        runOnUiThread {
            if (isFinishing || isDestroyed) return@runOnUiThread
            playErrorCodeDialog?.dismiss()
            val codeHex = formatHikPlayErrorCode(rawCode)
            val message = "错误码：$codeHex"
            playErrorCodeDialog = AlertDialog.Builder(this)
                .setTitle(title)
                .setMessage(message)
                .setPositiveButton(android.R.string.ok, null)
                .create()
                .also { dialog -> dialog.show() }
        }
    }

    /**
     * 错误码统一按十六进制展示；无法解析时原样返回。
     */
    private fun formatHikPlayErrorCode(raw: String?): String {
        // Decimal codes are shown in hex, so "255" gives "ff" and "-1" gives "ffffffff". Blank
        // input gives the unknown label. Other text goes through NumberParser.parseIntSafe, and a
        // result of 0 returns the trimmed text unchanged.
        val s = raw?.trim().orEmpty()
        if (s.isEmpty()) return "未知"
        s.toIntOrNull()?.let { return Integer.toHexString(it) }
        return NumberParser.parseIntSafe(s)
            .let { if (it != 0 || s == "0") Integer.toHexString(it) else s }
    }

    /**
     * The guard keeps repeated expiry paths (timer, poll, sync, heartbeat failure) from stacking
     * dialogs. The non-cancelable dialog closes after 3000 ms and the page exits through
     * onBackPressed, which ends the view record.
     */
    internal fun showOpenTimeExpiredDialogAndExit(message: String = "已超出开放时间！") {
        if (openTimeExpireDialog?.isShowing == true) return
        EventBus.getDefault().post(EventCampusOnlineListNeedRefresh())
        openTimeExpireDialog = AlertDialog.Builder(this)
                .setMessage(message)
                .setCancelable(false)
                .create()

        openTimeExpireDialog?.show()
        lifecycleScope.launch(Dispatchers.Main) {
            delay(3000)
            openTimeExpireDialog?.dismiss()
            openTimeExpireDialog = null
            // Avoids going back when the activity is already closing during the delay.
            if (isFinishing || isDestroyed) return@launch
            onBackPressed()
        }
    }

    /**
     * Needs the token, school, class and device ids; it polls at once and then every 30 s, and the
     * results come back in onOpenTimesPolled.
     */
    private fun startOpenTimePolling() {
        stopOpenTimePolling()
        if (mToken.isEmpty()) return
        if (mParamFromH5Bean.getSchoolId().isEmpty()) return
        if (mParamFromH5Bean.getClassId().isNullOrEmpty()) return
        if (mParamFromH5Bean.getDeviceId().isEmpty()) return
        openTimePollJob = lifecycleScope.launch {
            while (this.isActive) {
                if (!isFinishing && !isDestroyed) {
                    presenter.pollMonitorDeviceOpenTimes(
                        activity,
                        mToken,
                        mParamFromH5Bean.getSchoolId(),
                        mParamFromH5Bean.getClassId(),
                        mParamFromH5Bean.getDeviceId()
                    )
                }
                delay(OPEN_TIME_POLL_INTERVAL_MS)
            }
        }
    }

    private fun stopOpenTimePolling() {
        openTimePollJob?.cancel()
        openTimePollJob = null
    }

    /**
     * Replaces the periods and reschedules the timer. When server time is known and now is outside
     * every period, the page exits. An empty list only shows the closed label.
     */
    override fun onOpenTimesPolled(times: List<TimePeriod>) {
        openTimePeriods = times
        applyOpenTimePeriodsToUi()
        scheduleOpenTimeExpireIfNeeded(openTimePeriods)
        val now = getCurrentServerTimeMillis()
        if (openTimePeriods.isNotEmpty() && now != null) {
            val endAt = findCurrentOpenPeriodEndMillis(openTimePeriods, now)
            if (endAt == null) {
                openTimeExpireJob?.cancel()
                showOpenTimeExpiredDialogAndExit("当前不在开放时间内！")
            }
        }
    }

    /**
     * Records the server and elapsed-clock pair first, so getCurrentServerTimeMillis works for the
     * check and the rescheduling below.
     */
    override fun onServerTimeSynced(serverTimeMillis: Long) {
        serverEpochAtSyncMillis = serverTimeMillis
        elapsedRealtimeAtSyncMillis = SystemClock.elapsedRealtime()
        if (openTimePeriods.isNotEmpty()) {
            val nowMillis = getCurrentServerTimeMillis() ?: return
            val endAt = findCurrentOpenPeriodEndMillis(openTimePeriods, nowMillis)
            if (endAt == null) {
                openTimeExpireJob?.cancel()
                showOpenTimeExpiredDialogAndExit("当前不在开放时间内！")
                return
            }
        }
        scheduleOpenTimeExpireIfNeeded(openTimePeriods)
    }

    private fun getCurrentServerTimeMillis(): Long? {
        val syncedServerMillis = serverEpochAtSyncMillis ?: return null
        // Example: synced at 1,000,000 with elapsed 5,000; at elapsed 65,000 this returns
        // 1,060,000.
        return syncedServerMillis + (SystemClock.elapsedRealtime() - elapsedRealtimeAtSyncMillis)
    }

    /**
     * Returns the earliest end among the periods that contain nowMillis, or null. Period dates are
     * built from the device calendar in the default time zone, while nowMillis comes from the
     * synced server clock.
     */
    private fun findCurrentOpenPeriodEndMillis(periods: List<TimePeriod>, nowMillis: Long): Long? {
        var currentEndAt: Long? = null
        val calendar = Calendar.getInstance()
        periods.forEach { period ->
            val begin = parseClockTime(period.beginTime) ?: return@forEach
            val end = parseClockTime(period.endTime) ?: return@forEach

            val beginAt = createTimeMillis(calendar, begin.first, begin.second, begin.third, 0)
            val endAt = createTimeMillis(calendar, end.first, end.second, end.third, 0)

            val effectiveBeginAt: Long
            val effectiveEndAt: Long
            // 结束时间不晚于开始时间时视为跨天时段
            if (endAt > beginAt) {
                effectiveBeginAt = beginAt
                effectiveEndAt = endAt
            } else if (nowMillis >= beginAt) {
                effectiveBeginAt = beginAt
                effectiveEndAt = createTimeMillis(
                    calendar,
                    end.first,
                    end.second,
                    end.third,
                    1
                )
            } else {
                effectiveBeginAt = createTimeMillis(
                    calendar,
                    begin.first,
                    begin.second,
                    begin.third,
                    -1
                )
                effectiveEndAt = endAt
            }

            // Half-open interval, so at exactly the end time the period no longer counts as open.
            if (nowMillis >= effectiveBeginAt && nowMillis < effectiveEndAt) {
                if (currentEndAt == null || effectiveEndAt < currentEndAt!!) {
                    currentEndAt = effectiveEndAt
                }
            }
        }
        return currentEndAt
    }

    /**
     * Works on a clone so the shared calendar keeps today's date across calls; the day offset is
     * applied before the clock fields are set.
     */
    private fun createTimeMillis(
        source: Calendar,
        hour: Int,
        minute: Int,
        second: Int,
        dayOffset: Int
    ): Long {
        val target = source.clone() as Calendar
        target.add(Calendar.DAY_OF_MONTH, dayOffset)
        target.set(Calendar.HOUR_OF_DAY, hour)
        target.set(Calendar.MINUTE, minute)
        target.set(Calendar.SECOND, second)
        target.set(Calendar.MILLISECOND, 0)
        return target.timeInMillis
    }

    /**
     * Accepts "H:mm" or "H:mm:ss", so "8:30" gives (8, 30, 0); "24:00", "8:60" or "1:2:3:4" give
     * null.
     */
    private fun parseClockTime(raw: String): Triple<Int, Int, Int>? {
        val parts = raw.trim().split(":")
        if (parts.size != 2 && parts.size != 3) return null
        val hour = parts[0].toIntOrNull() ?: return null
        val minute = parts[1].toIntOrNull() ?: return null
        val second = if (parts.size == 3) parts[2].toIntOrNull() ?: return null else 0
        if (hour !in 0..23 || minute !in 0..59 || second !in 0..59) return null
        return Triple(hour, minute, second)
    }

    private fun scheduleOpenTimeExpireIfNeeded(periods: List<TimePeriod>) {
        // Any earlier timer is cancelled first, so only one expiry timer exists even when no new
        // one is scheduled.
        openTimeExpireJob?.cancel()
        val nowMillis = getCurrentServerTimeMillis() ?: return
        val endAt = findCurrentOpenPeriodEndMillis(periods, nowMillis) ?: return
        // Example: now 11:59:30 with end 12:00:00 gives 30,000 ms; an end already passed clamps to
        // 0.
        val delayMillis = (endAt - nowMillis).coerceAtLeast(0L)
        openTimeExpireJob = lifecycleScope.launch(Dispatchers.Main) {
            delay(delayMillis)
            showOpenTimeExpiredDialogAndExit()
        }
    }
    /**
     * Audio state saved by the talk-start callback before it mutes playback.
     */
    internal var isSoundOpen:Boolean=false
    /**
     * Toggling sound requires parentRadio equal to 1 and a playing fragment. The icon changes only
     * when enableAudio reports success. Before the device info has come, nothing is playing yet.
     */
    private fun ivSoundClick(){
        if (::mMonitoringDetailBean.isInitialized && mMonitoringDetailBean.parentRadio != 1){
            toastShow("暂不支持播放声音")
            return
        }
        val fragment=FragmentSwitcher.findFragment(supportFragmentManager, binding.playerUi.id, null)
        //获取播放状态
        if(fragment is HKRealPlayFragment && fragment.playStatus === PlayStatus.PLAYING){
        }else{
            ToastUtils.showShort("没有视频在播放")
            return
        }
        //获取声音播放状态
        if (!fragment.isAudioEnabled){
            // Toggles from the fragment's current audio state; the icon and toast change only when
            // enableAudio returns true.
            val result = fragment.enableAudio(true)
            if(result){
                ToastUtils.showShort("声音开")
                controlSoundIcon()
            }
        }else{
            val result = fragment.enableAudio(false)
            if(result){
                ToastUtils.showShort("声音关")
                controlSoundIcon()
            }
        }
    }
    /**
     * The icon shows sound on only when the fragment has audio enabled and parentRadio is 1.
     */
    private fun controlSoundIcon(){
        val fragment=FragmentSwitcher.findFragment(supportFragmentManager, binding.playerUi.id, null)
        if (fragment is HKRealPlayFragment){
            if (fragment.isAudioEnabled && mMonitoringDetailBean.parentRadio==1){
                changeIconSoundState(true)
            }else{
                changeIconSoundState(false)
            }
        }
    }
    /**
     * Posting lets the layout settle in the new orientation before it is resized.
     */
    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        binding.root.post {
            applyPlayerContainerLayoutOnly()
        }
    }
    //设置渲染视区大小
    private fun setSurfaceSize() {
        // In portrait the info panel and system bars are shown; in landscape both are hidden and
        // fitsSystemWindows is turned off.
        if (!ScreenUtils.isLandscape()) {
            binding.infoLayout.visibility = View.VISIBLE
            binding.layoutScale.setHwfactor(0.563f)
            binding.setVisible(true)
            mImmersionBar.fitsSystemWindows(true).hideBar(BarHide.FLAG_SHOW_BAR).init()
        } else {
            binding.infoLayout.visibility = View.GONE
            binding.layoutScale.setHwfactor(-1f)
            binding.setVisible(false)
            mImmersionBar.fitsSystemWindows(false).hideBar(BarHide.FLAG_HIDE_BAR).init()
        }

    }

    /**
     * Clears FLAG_SECURE, cancels every job and dismisses both dialogs so no window is left
     * attached to the destroyed activity.
     */
    override fun onDestroy() {
        updateScreenCaptureProtection(false)
        stopViewHeartbeat()
        stopOpenTimePolling()
        openTimeExpireJob?.cancel()
        openTimeExpireDialog?.dismiss()
        openTimeExpireDialog = null
        playErrorCodeDialog?.dismiss()
        playErrorCodeDialog = null
        super.onDestroy()
    }

    /**
     * The first beat is sent one interval after start, not at once, and the loop ends when mViewId
     * is cleared or the activity closes.
     */
    private fun startViewHeartbeatLoop() {
        stopViewHeartbeat()
        if (mViewId.isEmpty()) return
        viewHeartbeatJob = lifecycleScope.launch(Dispatchers.Main) {
            while (isActive) {
                delay(VIEW_HEARTBEAT_INTERVAL_MS)
                if (isFinishing || isDestroyed || mViewId.isEmpty()) break
                presenter.heartbeatSchoolLineViewRecord(
                    activity,
                    mToken,
                    mParamFromH5Bean.getSchoolId(),
                    mParamFromH5Bean.getDeviceId(),
                    mViewId
                )
            }
        }
    }

    private fun stopViewHeartbeat() {
        viewHeartbeatJob?.cancel()
        viewHeartbeatJob = null
    }

    /**
     * The server may return a new id; a null id clears it, so the loop stops at its next tick.
     */
    override fun onSchoolLineViewHeartbeatSuccess(viewId: String?) {
        mViewId = viewId ?: ""
    }

    override fun onSchoolLineViewHeartbeatFailed(msg: String?) {
        // A failed heartbeat ends the viewing page the same way an expired open time does.
        showOpenTimeExpiredDialogAndExit(if (msg.isNullOrEmpty()) "心跳上报失败，请稍后重试" else msg)
    }
    /**
     * The heartbeat stops first, and the activity closes only inside the endSchoolLineViewRecord
     * callback.
     */
    override fun onBackPressed() {
        stopViewHeartbeat()
        EventBus.getDefault().post(EventCampusOnlineListNeedRefresh())
        presenter.endSchoolLineViewRecord(activity, mToken, mParamFromH5Bean.getSchoolId(), mViewId) {
             super.onBackPressed()
        }
    }
    /**
     * Turns on scaling for a fragment already in the container. The one-time tip is recorded in
     * SPUtils before it is shown and is hidden after 2 s.
     */
    private fun enableScale() {
        //设置可以缩放模式开关
        var fragment = FragmentSwitcher.findFragment(supportFragmentManager, binding.playerUi.id, null)
        if (fragment is HKRealPlayFragment) {
            if (!fragment.canScale) fragment.toggleCanScale()
        }
        var haveShown = SPUtils.getInstance().getBoolean("KEY_HAVE_SHOW_SCALE_TIP", false)
        if(!haveShown){
            SPUtils.getInstance().put("KEY_HAVE_SHOW_SCALE_TIP", true)
            binding.scaleTip.visibility = View.VISIBLE
            lifecycleScope.launch(Dispatchers.Main) {
                delay(2000)
                binding.scaleTip.visibility = View.GONE
            }
        }

    }
    /**
     * show=true shows the offline view. Otherwise the error view appears only for a non-empty
     * message, and its button clears the cached URL so the reload fetches device info again.
     */
    private fun updateTip(show: Boolean, msg: String?) {
        if (show) {
            binding?.cameraOfflineBinding?.root?.visibility = View.VISIBLE
            binding?.cameraErrorBinding?.root?.visibility = View.GONE
        } else {
            binding?.cameraOfflineBinding?.root?.visibility = View.GONE
            if (TextUtils.isEmpty(msg)) {
                binding?.cameraErrorBinding?.root?.visibility = View.GONE
            } else {
                binding?.cameraErrorBinding?.root?.visibility = View.VISIBLE
                binding?.cameraErrorBinding?.tvError!!.text = msg
                binding?.cameraErrorBinding?.tvLoad!!.setOnClickListener {
                    //重试
                    mHkUrlPreview = ""
                    reloadPlaybackFromServer()
                }
            }
        }
    }
    companion object {
        /**
         * Both loops tick every 30 seconds.
         */
        private const val OPEN_TIME_POLL_INTERVAL_MS = 30 * 1000L
        private const val VIEW_HEARTBEAT_INTERVAL_MS = 30 * 1000L
        public const val HIK_LIVE = "hiKLive"
    }
}
