/*
 * Callbacks for a monitoring screen: device details, preview and voice url results, online user
 * count, security policy and status, open time periods, server time, and success or failure of
 * view-record and heartbeat calls.
 */
package login

import common.mvp.BaseView
import com.prinetra.common_work.bean.MonitoringDetailBean
import com.prinetra.yyxyparents.bean.TimePeriod

interface MonitoringView : BaseView {
    fun addSchoolLineViewRecordFailed(msg: String?)

    fun addSchoolLineViewRecordSuccess(msg: String?)

    fun getDeviceInfoSuccess(detail: MonitoringDetailBean)

    fun getOnlineUserNum(num: String?)

    fun onHkUrlPreviewSuccess(url: String?)

    fun onHkVoiceUrlFailed(msg: String?)

    fun onHkVoiceUrlSuccess(url: String?)

    fun onMonitorDeviceSecurityPolicy(policy: Int?, status: Int?)

    fun onOpenTimesPolled(periods: List<TimePeriod>)

    fun onSchoolLineViewHeartbeatFailed(msg: String?)

    fun onSchoolLineViewHeartbeatSuccess(msg: String?)

    fun onServerTimeSynced(time: Long)
}
