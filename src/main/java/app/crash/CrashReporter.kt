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

    /** The text of the report being posted; Bugly takes it as that report's attachment. */
    @Volatile
    private var pendingAttachment: ByteArray? = null

    /** Set on Bugly's UserStrategy at init: Bugly asks it for the attachment of each caught exception it reports. */
    val crashHandleCallback = object : CrashReport.CrashHandleCallback() {
        override fun onCrashHandleStart2GetExtraDatas(crashType: Int, errorType: String?, errorMessage: String?, errorStack: String?): ByteArray? {
            if (crashType != CRASHTYPE_JAVA_CATCH) return null
            val attachment = pendingAttachment
            pendingAttachment = null
            return attachment
        }
    }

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
        // Bugly's public API: each userInfo entry goes with the report as user data, and the whole
        // text as its attachment through crashHandleCallback.
        userInfo.forEach { (key, value) -> CrashReport.putUserData(context, key, value) }
        pendingAttachment = attachmentBytes
        CrashReport.postCatchedException(throwable)
    }
}
