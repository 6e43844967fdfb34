/*
 * Serves as the VerifyListener for third-party login in PhoneLoginActivity.initAndThirdLogin. When
 * SDK verification fails, it still starts platform login using the activity's shared
 * platformListener. On success it does nothing.
 */
package com.prinetra.yyxyparents.ui.activity

import com.mob.secverify.common.exception.VerifyException

import app.verify.VerifyListener
import app.share.util.PlatformLoginHelper

class SecVerifyFallbackListener: VerifyListener {
    
    private var platformName: String? = null
    private var activity: PhoneLoginActivity

    constructor(platformName: String?, activity: PhoneLoginActivity) {
        this.platformName = platformName
        this.activity = activity
    }

    override fun onVerifySucceeded() {
    }

    override fun onVerifyFailed(e: VerifyException) {
        PlatformLoginHelper.login(platformName, activity.platformListener)
    }
}
