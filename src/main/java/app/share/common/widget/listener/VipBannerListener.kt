package app.share.common.widget.listener

/**
 * The open button of the VIP banner (AiPhotoVipBannerView) was tapped.
 */
interface VipBannerListener {
    /**
     * Takes no arguments; the listener decides what opening means.
     */
    fun onOpenClick()
}
