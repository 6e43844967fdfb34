/*
 * Enumerates five player states: idle, loading, playing, failed and stopped.
 */
package com.prinetra.baselibrary.hikvizsdk.model

import androidx.annotation.Keep

@Keep
enum class PlayStatus {
    IDLE, LOADING, PLAYING, FAIL, STOP
}
