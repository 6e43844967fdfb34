package app.crash

import android.content.Context
import com.prinetra.yyxyparents.diagnostics.NetworkDiagnostics
import com.tencent.bugly.crashreport.CrashReport

/**
 * Crash 上报工具
 *
 * 统一代理 Bugly 的手动捕获异常上报。
 */
object CrashReporter {

    /**
     * 手动上报异常/崩溃信息
     *
     * @param context 上下文
     * @param reason 崩溃原因描述
     * @param userInfo 用户附加的上报信息
     */
    fun report(context: Context, reason: String, userInfo: Map<String, String>) {
        // The reason and every userInfo entry are joined into one text attachment, sent as UTF-8
        // bytes together with a RuntimeException built from the same reason.
        val attachment = NetworkDiagnostics.formatUserInfo(reason, userInfo)
        val throwable = RuntimeException(reason)
        val attachmentBytes = attachment.toByteArray(Charsets.UTF_8)
        // Each userInfo entry also goes with the report as Bugly user data.
        userInfo.forEach { (key, value) -> CrashReport.putUserData(context, key, value) }
        val bugly = com.tencent.bugly.crashreport.crash.c.a()
        // When c.a() returns null, the public postCatchedException path is used instead, and
        // that path drops the attachment, so userInfo goes only as the user data above.
        if (bugly != null) {
            bugly.a(Thread.currentThread(), throwable, false, null, attachmentBytes, false)
        } else {
            // 降级方案：使用 Bugly 公开 API 直接上报异常
            CrashReport.postCatchedException(throwable)
        }
    }
}
