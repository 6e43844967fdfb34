package app.player.callback

import com.hikvision.hatomplayer.PlayCallback

/**
 * What the real-play fragment tells its host (the parent fragment or the activity) about the
 * video and the talk-back stream; errorMsg is the player's error code, when it gives one.
 */
interface PlayStatusListener {
    fun onPlayerStatus(status: PlayCallback.Status, errorMsg: String?)

    /**
     * msg may be null, like errorMsg.
     */
    fun onTalkStatus(status: PlayCallback.Status, msg: String?)
}
