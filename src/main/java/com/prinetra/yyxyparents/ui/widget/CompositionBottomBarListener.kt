package com.prinetra.yyxyparents.ui.widget

/**
 * Taps on AiPhotoCompositionBottomBar: the thumbnail of the photos taken, and the grading button.
 */
interface CompositionBottomBarListener {
    /**
     * Both methods take no arguments; the bar reports only which control was tapped.
     */
    fun onThumbnailClick()

    fun onGradingClick()
}
