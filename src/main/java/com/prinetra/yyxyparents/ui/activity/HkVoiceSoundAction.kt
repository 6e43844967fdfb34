package com.prinetra.yyxyparents.ui.activity

import androidx.fragment.app.Fragment
import app.player.preview.RealPlayFragment

class HkVoiceSoundAction(
    private val fragment: Fragment,
    private val activity: SchOnlineActivity
) : Function0<Unit> {
    override fun invoke() {
        (fragment as RealPlayFragment).stopTalk {
            applySoundStateToFragment(activity, fragment)
        }
    }
    private fun applySoundStateToFragment(activity: SchOnlineActivity, fragment: Fragment) {
        if (activity.isSoundOpen) {
            (fragment as RealPlayFragment).enableAudio(true)
            activity.changeIconSoundState(true)
        }
    }

}
