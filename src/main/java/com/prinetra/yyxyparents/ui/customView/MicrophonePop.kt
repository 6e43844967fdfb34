/*
 * Bottom popup that creates an AudioLevel when built, hands it a VolumeImageUpdater bound to the
 * iv_voice image, then invokes the start callback; tapping the ll_xiamai row stops the AudioLevel,
 * invokes stop and dismisses the popup.
 */
package com.prinetra.yyxyparents.ui.customView

import android.content.Context
import android.widget.ImageView
import android.widget.LinearLayout

import com.prinetra.common_work.kExt.clickWithThrottle
import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.bean.AudioLevel
import com.lxj.xpopup.core.BottomPopupView

class MicrophonePop(context : Context, var start : (() -> Unit), var stop : (() -> Unit)) : BottomPopupView(context){
    var audioLevel: AudioLevel? = null

    override fun onCreate() {
        super.onCreate()
        audioLevel = AudioLevel()
        val iv_voice = findViewById<ImageView>(R.id.iv_voice)
        audioLevel?.setVoiceLevel(VolumeImageUpdater(iv_voice))

        start.invoke()

        //挂麦
        findViewById<LinearLayout>(R.id.ll_xiamai).clickWithThrottle {
            // Guarded by isShow, so the stop steps run only while the popup counts as shown.
            if (isShow){
                audioLevel?.stop()
                stop.invoke()
                dismiss()
            }
        }
    }

    override fun getImplLayoutId(): Int {
        return R.layout.camera_microphone_pop
    }

    /**
     * Does nothing until onCreate has assigned audioLevel.
     */
    fun readNoiseLevel(){
        audioLevel?.getNoiseLevel()
    }

}
