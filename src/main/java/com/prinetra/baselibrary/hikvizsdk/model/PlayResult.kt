/*
 * Holds the outcome of a player operation: a PlayCallback status plus error and extra codes as
 * strings, which default to success and "0".
 */
package com.prinetra.baselibrary.hikvizsdk.model

import androidx.annotation.Keep
import com.hikvision.hatomplayer.PlayCallback

@Keep
data class PlayResult(
    /**
     * 操作结果
     */
    var status: PlayCallback.Status = PlayCallback.Status.SUCCESS,
    /**
     * 错误码
     */
    var errorCode: String = "0",
    /**
     * 额外代码
     */
    var extraCode: String = "0"
) {
    companion object {
        /**
         * (1)回放seek拖动成功
         */
        const val PLAYBACK_SEEK_SUCCESS = "1"
    }
}
