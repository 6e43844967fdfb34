package com.prinetra.yyxyparents.utils

import android.app.Application
import android.content.Context
import app.share.util.SdkInitializer
import app.verify.VerifyListener
import com.blankj.utilcode.util.SPUtils
import com.prinetra.common_work.constant.Constants

/**
 * Privacy consent and the start of the SDKs. The init calls are made only once the user has agreed
 * (the splash's accept path, or a login screen's agreement tick), so they record the consent that
 * isPrivacyAgreed reads on the next start.
 */
object SettingUtils {
    /**
     * True once the SDKs have been started after consent in this process; device identifiers are
     * read only then.
     */
    var isOnline: Boolean = false
        /**
         * Only initVerifySdk sets this, and only to true; each new process starts with false.
         */
        private set

    fun isPrivacyAgreed(): Boolean = SPUtils.getInstance().getBoolean(Constants.KEY_PRIVACY_STATEMENT, false)

    /**
     * Starting the SDKs takes a while only the first time in a process, so a loading view is
     * worth showing until then.
     */
    fun shouldShowLoading(): Boolean = !isOnline

    /**
     * The same check as shouldShowLoading: true until the SDKs have started in this process.
     */
    fun isShowNotifyDialog(): Boolean = shouldShowLoading()

    /**
     * init and initSecVerify both just call initVerifySdk.
     */
    fun init(
        context: Context, application: Application, listener: VerifyListener,
        before: () -> Unit, after: Runnable?, needOneKeyLogin: Boolean
    ) = initVerifySdk(context, application, listener, before, after, needOneKeyLogin)

    fun initSecVerify(
        context: Context, application: Application, listener: VerifyListener,
        before: () -> Unit, after: Runnable?, needOneKeyLogin: Boolean
    ) = initVerifySdk(context, application, listener, before, after, needOneKeyLogin)

    /**
     * Records the consent, runs before, then starts the SDKs; listener hears the one-key
     * pre-verify result (when needOneKeyLogin) and after runs once they are all ready.
     */
    fun initVerifySdk(
        context: Context, application: Application, listener: VerifyListener,
        before: () -> Unit, after: Runnable?, needOneKeyLogin: Boolean
    ) {
        // Consent is stored before anything starts, so it counts on the next start even if startup
        // here fails.
        SPUtils.getInstance().put(Constants.KEY_PRIVACY_STATEMENT, true)
        // Set before before runs, so before and the SDK callbacks already see isOnline as true.
        isOnline = true
        before()
        // after may be null.
        SdkInitializer.initAll(application, listener, after, needOneKeyLogin)
    }
}
