/*
 * A membership prompt bar that stays hidden until showState fills in the fixed title and subtitle
 * for one AiPhotoVipBannerState and makes it visible. Taps on its open button are forwarded to a
 * VipBannerListener.
 */
package com.prinetra.yyxyparents.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.TextView
import app.share.common.widget.listener.VipBannerListener
import com.prinetra.yyxyparents.R

/**
 * VIP 引导条组件
 */
class AiPhotoVipBannerView @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var listener: VipBannerListener? = null

    private val titleText: TextView
    private val subtitleText: TextView
    private val openButton: TextView

    init {
        LayoutInflater.from(context).inflate(
            R.layout.view_ai_photo_vip_banner, this, true
        )
        titleText = findViewById(R.id.vipTitle)
        subtitleText = findViewById(R.id.vipSubtitle)
        openButton = findViewById(R.id.vipOpenButton)

        openButton.setOnClickListener {
            listener?.onOpenClick()
        }

        // Nothing in this class hides the bar again after showState, so hiding it is left to the
        // owner.
        visibility = GONE
    }

    /**
     * Calling this again overwrites both texts, so the bar always shows the latest state.
     */
    fun showState(state: AiPhotoVipBannerState) {
        when (state) {
            AiPhotoVipBannerState.LAST_ONE -> {
                titleText.text = "仅剩 1 次免费机会"
                subtitleText.text = "开通会员享受无限次拍照搜题和作文批改"
            }
            AiPhotoVipBannerState.EXHAUSTED -> {
                titleText.text = "今日免费次数已用完"
                subtitleText.text = "明天凌晨重置，或开通会员立即无限使用"
            }
        }
        visibility = VISIBLE
    }
}
