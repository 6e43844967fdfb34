/*
 * Waits in the calling coroutine; if that coroutine is cancelled during delay, the dialog is never
 * shown.
 */
package com.prinetra.yyxyparents.ui.activity

import kotlinx.coroutines.delay

/** 延迟[failSecond]毫秒后，若页面仍在，弹出开放时间已结束提示并退出。 */
suspend fun SchOnlineActivity.awaitOpenTimeExpire(failSecond: Long) {
    delay(failSecond)
    if (!isFinishing && !isDestroyed) {
        showOpenTimeExpiredDialogAndExit()
    }
}
