/*
 * Stops talk on the fragment, which must be an HKRealPlayFragment or the cast throws; the stopTalk
 * callback then re-enables audio and sets the sound icon only if the activity's sound is open.
 */
package com.prinetra.yyxyparents.ui.activity

import androidx.fragment.app.Fragment
import com.prinetra.baselibrary.hikvizsdk.fragment.HKRealPlayFragment

class HkVoiceSoundAction(
    private val fragment: Fragment,
    private val activity: SchOnlineActivity
) : Function0<Unit> {
    override fun invoke() {
        (fragment as HKRealPlayFragment).stopTalk {
            applySoundStateToFragment(activity, fragment)
        }
    }
    private fun applySoundStateToFragment(activity: SchOnlineActivity, fragment: Fragment) {
        if (activity.isSoundOpen) {
            (fragment as HKRealPlayFragment).enableAudio(true)
            activity.changeIconSoundState(true)
        }
    }

}
