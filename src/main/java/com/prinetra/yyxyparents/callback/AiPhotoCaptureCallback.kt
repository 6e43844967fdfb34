/*
 * Receives album clicks by position, captured photo paths, composition results and VIP-open
 * requests by source.
 */
package com.prinetra.yyxyparents.callback

import androidx.annotation.Keep

@Keep
interface AiPhotoCaptureCallback {
    fun onAlbumClick(position: Int)
    fun onPhotoCaptured(path: String)
    fun onCompositionFinish(paths: List<String>, result: String)
    fun onOpenVip(source: String)
}
