package com.prinetra.yyxyparents.ui.widget

/**
 * VIP 引导状态
 */
enum class AiPhotoVipBannerState {
    /** 仅剩 1 次 */
    LAST_ONE,
    /** 次数用完 */
    EXHAUSTED,
}
