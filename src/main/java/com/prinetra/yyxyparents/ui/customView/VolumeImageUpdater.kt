/*
 * Turns volume levels reported through AudioLevel.VoiceLevel into one of seven volume drawables
 * shown on a given ImageView.
 */
package com.prinetra.yyxyparents.ui.customView

import android.widget.ImageView

import com.prinetra.yyxyparents.R
import com.prinetra.yyxyparents.bean.AudioLevel

import io.reactivex.Observable
import io.reactivex.android.schedulers.AndroidSchedulers

class VolumeImageUpdater(private val view : ImageView) : AudioLevel.VoiceLevel{

    override fun level(volume: Int) {
            // showVolumeIcon runs inside the create block when subscribe is called, on the thread
            // that called level; the emitted empty string is dropped by the empty subscribe.
            Observable.create<String> {
                showVolumeIcon(volume)
                it.onNext("")
            }
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe()
    }

    fun showVolumeIcon(volume: Int) {
        // The scale is inverted: level 1 shows camera_volume_07 and level 7 shows
        // camera_volume_01, while 0 or any value outside 0..7 leaves the current image unchanged.
        when(volume){
            0 -> {}
            1 -> view.setImageResource(R.drawable.camera_volume_07)
            2 -> view.setImageResource(R.drawable.camera_volume_06)
            3 -> view.setImageResource(R.drawable.camera_volume_05)
            4 -> view.setImageResource(R.drawable.camera_volume_04)
            5 -> view.setImageResource(R.drawable.camera_volume_03)
            6 -> view.setImageResource(R.drawable.camera_volume_02)
            7 -> view.setImageResource(R.drawable.camera_volume_01)
        }
    }

}
