package com.prinetra.yyxyparents.ui.widget

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import com.prinetra.yyxyparents.R

/**
 * 拍照批改底部操作栏
 */
class AiPhotoCompositionBottomBar @JvmOverloads constructor(
    context: Context, attrs: AttributeSet? = null
) : FrameLayout(context, attrs) {

    var listener: CompositionBottomBarListener? = null

    /**
     * Public, so the owner can show the photos' thumbnail and count and change this button directly.
     */
    val thumbnailButton: FrameLayout
    val thumbnailImage: ImageView
    val countBadge: TextView
    val startGradingButton: TextView

    init {
        LayoutInflater.from(context).inflate(
            R.layout.view_ai_photo_composition_bottom, this, true
        )
        thumbnailButton = findViewById(R.id.thumbnailButton)
        thumbnailImage = findViewById(R.id.thumbnailImage)
        countBadge = findViewById(R.id.countBadge)
        startGradingButton = findViewById(R.id.startGradingButton)

        thumbnailButton.setOnClickListener { listener?.onThumbnailClick() }
        startGradingButton.setOnClickListener { listener?.onGradingClick() }

        // All three controls start hidden; nothing in this class shows them again, so whoever owns
        // the bar does, through the public views above.
        hideAll()
    }

    fun hideAll() {
        thumbnailButton.visibility = GONE
        countBadge.visibility = GONE
        startGradingButton.visibility = GONE
    }
}
