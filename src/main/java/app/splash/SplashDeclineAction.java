/*
 * Kotlin no-argument callback bound to one SplashActivity; each invocation calls
 * onAgreementDeclinedResult on it and returns null, leaving the response to the activity.
 */
package app.splash;

import kotlin.jvm.functions.Function0;

@SuppressWarnings("all")
public final class SplashDeclineAction
        implements Function0 {
    /**
     * Invoking this reports that the agreement was declined.
     */
    public SplashDeclineAction(com.prinetra.yyxyparents.ui.activity.SplashActivity activity) {
        this.activity = activity;
    }

    public final com.prinetra.yyxyparents.ui.activity.SplashActivity activity;

    @Override
    public final Object invoke() {
        activity.onAgreementDeclinedResult();
        return null;
    }
}
