/*
 * Presenter that sends the monitoring screen's HTTP calls through HttpSet and passes each result
 * to the attached MonitoringView, which may be null at any callback. The add, heartbeat and end
 * view-record calls put a caller-supplied token into OkGo's global common "token" header before
 * sending. They write the UserInstance token back in both onError and onSuccess, so other requests
 * sent in between also carry the swapped token. Every onSuccess reads the response's Date header
 * to sync the server clock. Monitor time windows go from server time strings through
 * parseIsoToCalendar and isoToLocalClock into TimePeriod values.
 */
package com.prinetra.yyxyparents.ui.present

import android.content.Context

import androidx.annotation.Keep

import com.prinetra.common_work.bean.CamerasUrlResBean
import com.prinetra.common_work.bean.MonitoringDetailBean
import com.prinetra.common_work.okGo.httpOkGo.base.BaseException
import com.prinetra.common_work.okGo.httpOkGo.base.JsonCallback
import com.prinetra.common_work.okGo.httpOkGo.bean.JavaBaseBean
import com.prinetra.common_work.userInfo.UserInstance
import com.prinetra.yyxyparents.bean.MonitorTimeWindowBean
import com.prinetra.yyxyparents.bean.PageInfoMonitorDeviceBean
import com.prinetra.yyxyparents.bean.TimePeriod
import com.prinetra.yyxyparents.http.HttpSet
import com.lzy.okgo.OkGo
import com.lzy.okgo.model.Response

import framework.mvp.base.presenter.BasePresenter
import login.MonitoringView

import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Locale
import java.util.TimeZone

@Keep
class SchOnlinePresent : BasePresenter<MonitoringView>() {

    /**
     * 将接口 ISO 时间转为本地时钟字符串（HH:mm 或 HH:mm:ss）。
     */
    private fun isoToLocalClock(iso: String): String? {
        // A null result here makes mapWindowsToTimePeriods drop the whole window. Hour and minute
        // come from a default Calendar, so they show the device's local time zone.
        val c = parseIsoToCalendar(iso) ?: return null
        val h = c.get(Calendar.HOUR_OF_DAY)
        val m = c.get(Calendar.MINUTE)
        val s = c.get(Calendar.SECOND)
        // Seconds are left out when zero: a local time of 08:30:00 becomes "08:30", while 08:30:15
        // stays "08:30:15".
        return if (s == 0) {
            String.format(Locale.getDefault(), "%02d:%02d", h, m)
        } else {
            String.format(Locale.getDefault(), "%02d:%02d:%02d", h, m, s)
        }
    }

    private fun mapWindowsToTimePeriods(list: List<MonitorTimeWindowBean>): List<TimePeriod> {
        // Order is kept, and any window whose begin or end is null or fails to parse is skipped.
        // This means a half-valid window never yields a TimePeriod.
        return list.mapNotNull { w ->
            val b = w.beginTime?.let { isoToLocalClock(it) } ?: return@mapNotNull null
            val e = w.endTime?.let { isoToLocalClock(it) } ?: return@mapNotNull null
            TimePeriod(b, e)
        }
    }

    /** 使用响应头 Date 同步服务器时间 */
    internal fun notifyServerTimeFromResponse(response: Response<*>) {
        // Each missing piece (raw response, Date header, parsable value) ends the method quietly,
        // with no view call.
        val raw = response.rawResponse ?: return
        val dateHeader = raw.header("Date") ?: return
        val ms = parseHttpDateToMillis(dateHeader) ?: return
        view?.onServerTimeSynced(ms)
    }

    private fun parseHttpDateToMillis(httpDate: String): Long? {
        return try {
            // This is the HTTP Date layout. Locale.US makes English day and month names parse on
            // any device, and the GMT zone makes the result absolute epoch milliseconds. A new
            // formatter is built on each call because SimpleDateFormat is not thread-safe.
            val fmt = SimpleDateFormat("EEE, dd MMM yyyy HH:mm:ss z", Locale.US)
            fmt.timeZone = TimeZone.getTimeZone("GMT")
            fmt.parse(httpDate)?.time
        } catch (e: Exception) {
            null
        }
    }

    /**
     * 解析服务端返回的时间字符串（多种格式兼容）
     */
    private fun parseIsoToCalendar(iso: String): Calendar? {
        // Trimming lets values with stray surrounding whitespace still match the patterns below.
        val s = iso.trim()
        // The quoted 'Z' is only a literal here, not a zone. The formatter's zone is therefore set
        // to UTC by hand. The form with milliseconds is tried first.
        val utcPatterns = arrayOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSS'Z'",
            "yyyy-MM-dd'T'HH:mm:ss'Z'"
        )
        for (pattern in utcPatterns) {
            try {
                val format = SimpleDateFormat(pattern, Locale.US)
                format.timeZone = TimeZone.getTimeZone("UTC")
                val d = format.parse(s) ?: continue
                val cal = Calendar.getInstance()
                cal.time = d
                return cal
            } catch (e: Exception) {
                // Continue to next pattern
            }
        }

        // The X patterns read the offset from the text itself, so no zone is set. The bare "HH:mm"
        // form is last and uses the device's zone. Its date part falls back to the formatter's
        // default, and only the hour and minute are used downstream.
        val offsetPatterns = arrayOf(
            "yyyy-MM-dd'T'HH:mm:ss.SSSXXX",
            "yyyy-MM-dd'T'HH:mm:ssXXX",
            "yyyy-MM-dd'T'HH:mm:ss.SSSX",
            "yyyy-MM-dd'T'HH:mm:ssX",
            "HH:mm"
        )
        for (pattern in offsetPatterns) {
            try {
                val format = SimpleDateFormat(pattern, Locale.US)
                val d = format.parse(s) ?: continue
                val cal = Calendar.getInstance()
                cal.time = d
                return cal
            } catch (e: Exception) {
                // Continue to next pattern
            }
        }
        // No pattern matched.
        return null
    }

    /**
     * 新增学校线路观看记录
     */
    fun addSchoolLineViewRecord(context: Context, newToken: String, schoolId: String, deviceId: String) {
        // 存储原始token，请求完成后恢复
        val originalToken = UserInstance.getInstance().token
        
        // 请求期间临时将公共请求头中的token替换为newToken
        OkGo.getInstance().commonHeaders.put("token", newToken)
        
        // The "1" argument is passed through as given. The header swap above is visible to every
        // OkGo request until one of the callbacks below restores it.
        HttpSet.addSchoolLineViewRecord(context, schoolId, deviceId, "1", object :
            JsonCallback<JavaBaseBean<String>>() {
            override fun onError(response: Response<JavaBaseBean<String>>) {
                super.onError(response)
                // 恢复原始token
                OkGo.getInstance().commonHeaders.put("token", originalToken)
                // The BaseException message is preferred, otherwise the response message is used.
                // An empty string becomes null, so the view gets either a real text or null.
                view?.addSchoolLineViewRecordFailed((if (response.exception is BaseException) response.exception.message else response.message())?.takeIf { it.isNotEmpty() })
            }

            override fun onSuccess(response: Response<JavaBaseBean<String>>) {
                super.onSuccess(response)
                // 恢复原始token
                OkGo.getInstance().commonHeaders.put("token", originalToken)
                // Server time is synced only on success. The error path never reads the Date
                // header.
                notifyServerTimeFromResponse(response)
                view?.addSchoolLineViewRecordSuccess(response.body()?.message)
            }

            override fun afterConvertSuccess(bean: JavaBaseBean<String>) {}
        })
    }

    /**
     * 结束学校线路观看记录
     */
    fun endSchoolLineViewRecord(context: Context, newToken: String, schoolId: String, viewId: String, callback: () -> Unit) {
        // 存储原始token，请求完成后恢复
        val originalToken = UserInstance.getInstance().token
        
        // 请求期间临时将公共请求头中的token替换为newToken
        OkGo.getInstance().commonHeaders.put("token", newToken)
        
        // No view method is called here. The caller's callback runs on both error and success,
        // after the token is restored, so the caller moves on whatever the outcome.
        HttpSet.endSchoolLineViewRecord(context, schoolId, viewId, object :
            JsonCallback<JavaBaseBean<String>>() {
            override fun onError(response: Response<JavaBaseBean<String>>) {
                super.onError(response)
                // 恢复原始token
                OkGo.getInstance().commonHeaders.put("token", originalToken)
                callback()
            }

            override fun onSuccess(response: Response<JavaBaseBean<String>>) {
                super.onSuccess(response)
                // 恢复原始token
                OkGo.getInstance().commonHeaders.put("token", originalToken)
                notifyServerTimeFromResponse(response)
                callback()
            }

            override fun afterConvertSuccess(bean: JavaBaseBean<String>) {}
        })
    }

    /**
     * 学校线路在线观看心跳，请求期间临时使用 newToken。
     */
    fun heartbeatSchoolLineViewRecord(
        context: Context,
        newToken: String,
        schoolId: String,
        deviceId: String,
        viewId: String,
    ) {
        // If any argument is empty, the method returns before the header is touched. No request is
        // sent and no view callback fires.
        if (newToken.isEmpty() || schoolId.isEmpty() || deviceId.isEmpty() || viewId.isEmpty()) {
            return
        }
        val originalToken = UserInstance.getInstance().token
        OkGo.getInstance().commonHeaders.put("token", newToken)
        HttpSet.heartbeatSchoolLineViewRecord(
            context,
            schoolId,
            deviceId,
            "1",
            viewId,
            object : JsonCallback<JavaBaseBean<String>>() {
                override fun onError(response: Response<JavaBaseBean<String>>) {
                    super.onError(response)
                    OkGo.getInstance().commonHeaders.put("token", originalToken)
                    // This uses the same message choice as addSchoolLineViewRecord: the
                    // BaseException text, else the response message, with empty turned into null.
                    view?.onSchoolLineViewHeartbeatFailed((if (response.exception is BaseException) response.exception.message else response.message())?.takeIf { it.isNotEmpty() })
                }

                override fun onSuccess(response: Response<JavaBaseBean<String>>) {
                    super.onSuccess(response)
                    OkGo.getInstance().commonHeaders.put("token", originalToken)
                    notifyServerTimeFromResponse(response)
                    view?.onSchoolLineViewHeartbeatSuccess(response.body()?.message)
                }

                override fun afterConvertSuccess(bean: JavaBaseBean<String>) {}
            }
        )
    }

    /**
     * 获取监控详情信息
     */
    fun getDeviceInfo(context: Context, deviceId: String) {
        HttpSet.getDeviceInfo(context, deviceId, object :
            JsonCallback<JavaBaseBean<MonitoringDetailBean>>() {
            // Errors reach only the base JsonCallback. The view is not told.
            override fun onError(response: Response<JavaBaseBean<MonitoringDetailBean>>) {
                super.onError(response)
            }

            // Unlike the view-record handlers, this onSuccess does not call super.onSuccess.
            override fun onSuccess(response: Response<JavaBaseBean<MonitoringDetailBean>>) {
                notifyServerTimeFromResponse(response)
                // The body is read without a null-safe call, unlike the other handlers.
                view?.getDeviceInfoSuccess(response.body().message)
            }

            override fun afterConvertSuccess(bean: JavaBaseBean<MonitoringDetailBean>) {}
        })
    }

    /**
     * 获取在线人数
     */
    fun getOnlineUserNum(context: Context, schoolId: String, deviceId: String) {
        HttpSet.getOnlineUserNum(context, schoolId, deviceId, "0", object :
            JsonCallback<JavaBaseBean<String>>() {
            // As in getDeviceInfo, failures are not passed to the view.
            override fun onError(response: Response<JavaBaseBean<String>>) {
                super.onError(response)
            }

            override fun onSuccess(response: Response<JavaBaseBean<String>>) {
                notifyServerTimeFromResponse(response)
                view?.getOnlineUserNum(response.body()?.message)
            }

            override fun afterConvertSuccess(bean: JavaBaseBean<String>) {}
        })
    }

    /**
     * 获取摄像头预览URL（用于HK设备）
     */
    fun getCamerasPreviewURLs(context: Context, deviceId: String, cameraIndexCode: String) {
        HttpSet.getCamerasPreviewURLs(context, deviceId, cameraIndexCode, "rtsp", object :
            JsonCallback<JavaBaseBean<CamerasUrlResBean>>() {
            override fun onError(response: Response<JavaBaseBean<CamerasUrlResBean>>) {
                super.onError(response)
            }

            override fun onSuccess(response: Response<JavaBaseBean<CamerasUrlResBean>>) {
                notifyServerTimeFromResponse(response)
                // A null body, message, data or url anywhere in this chain sends control to the
                // failure branch.
                val url = response.body()?.message?.data?.url
                if (url != null) {
                    // 检查view是否为null，避免崩溃
                    val currentView = view
                    if (currentView != null) {
                        currentView.onHkUrlPreviewSuccess(url)
                    }
                } else {
                    // url为null的情况，通知失败
                    val errorMsg = response.body()?.message?.msg
                    if (errorMsg != null) {
                        // 检查view是否为null，避免崩溃
                        val currentView = view
                        if (currentView != null) {
                            currentView.onHkVoiceUrlFailed(errorMsg)
                        }
                    } else {
                        // 即使errorMsg也为null，也要调用失败回调，让调用方知道失败了
                        val currentView = view
                        if (currentView != null) {
                            currentView.onHkVoiceUrlFailed("获取视频播放地址失败")
                        }
                    }
                }
            }

            override fun afterConvertSuccess(bean: JavaBaseBean<CamerasUrlResBean>) {}
        })
    }

    /**
     * 获取对讲URL（用于HK设备语音对讲）
     */
    fun getCamerasTalkURLs(context: Context, deviceId: String, cameraIndexCode: String) {
        HttpSet.getCamerasTalkURLs(context, deviceId, cameraIndexCode, "rtsp", object :
            JsonCallback<JavaBaseBean<CamerasUrlResBean>>() {
            override fun onError(response: Response<JavaBaseBean<CamerasUrlResBean>>) {
                super.onError(response)
            }

            override fun onSuccess(response: Response<JavaBaseBean<CamerasUrlResBean>>) {
                notifyServerTimeFromResponse(response)
                // There is no null branch here: a missing URL reaches the view as null.
                view?.onHkVoiceUrlSuccess(response.body()?.message?.data?.url)
            }

            override fun afterConvertSuccess(bean: JavaBaseBean<CamerasUrlResBean>) {}
        })
    }

    /**
     * 轮询开播时间（移动端设备列表：liveTimes/playbackTimes）。
     */
    fun pollMonitorDeviceOpenTimes(
        context: Context,
        h5Token: String,
        schoolId: String,
        classId: String,
        targetDeviceId: String
    ) {
        // h5Token is only checked for emptiness and is not passed to the request.
        if (h5Token.isEmpty() || schoolId.isEmpty() || classId.isEmpty() || targetDeviceId.isEmpty()) return
        HttpSet.listParentMonitorDevice(context, schoolId, classId, 1, 100, object :
            JsonCallback<JavaBaseBean<PageInfoMonitorDeviceBean>>() {
            override fun onError(response: Response<JavaBaseBean<PageInfoMonitorDeviceBean>>) {
                super.onError(response)
            }

            override fun onSuccess(response: Response<JavaBaseBean<PageInfoMonitorDeviceBean>>) {
                notifyServerTimeFromResponse(response)
                // With no view attached, the response is dropped after the clock sync.
                val currentView = view ?: return
                val rows = response.body()?.message?.list ?: emptyList()
                // A numeric target is compared with a row's non-null deviceId as a Long. Otherwise
                // the string forms are compared against the trimmed target. For example, " 42"
                // gives null from toLongOrNull, so the string "42" is matched against row id 42.
                val targetLong = targetDeviceId.toLongOrNull()
                val row = rows.firstOrNull { item ->
                    when {
                        targetLong != null && item.deviceId != null -> item.deviceId == targetLong
                        else -> item.deviceId?.toString() == targetDeviceId.trim()
                    }
                } ?: return
                // 优先 liveTimes，空则用 playbackTimes 作兜底
                val raw = if (row.liveTimes.isNullOrEmpty()) {
                    row.playbackTimes ?: emptyList()
                } else {
                    row.liveTimes
                }
                // An empty list is still sent, so the view gets cleared periods rather than
                // nothing. The security policy is reported after the times, from the same row.
                currentView.onOpenTimesPolled(mapWindowsToTimePeriods(raw))
                currentView.onMonitorDeviceSecurityPolicy(
                    row.watermarkDisplayParent,
                    row.forbidScreenCaptureParent
                )
            }

            override fun afterConvertSuccess(bean: JavaBaseBean<PageInfoMonitorDeviceBean>) {}
        })
    }
}
