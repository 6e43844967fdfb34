package app.crash

import android.content.Context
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
        // A RuntimeException built from the reason is reported. Bugly's public API takes no
        // attachment, so the userInfo text is not sent with it.
        val throwable = RuntimeException(reason)
        // 降级方案：使用 Bugly 公开 API 直接上报异常
        CrashReport.postCatchedException(throwable)
    }
}
