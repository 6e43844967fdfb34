/*
 * Kotlin one-argument callback that casts its argument to Integer and passes it to the bound
 * SplashActivity's showAgreementPage, then returns null.
 */
package app.splash;

import kotlin.jvm.functions.Function1;

@SuppressWarnings("all")
public final class SplashIntConsumer
        implements Function1 {
    public SplashIntConsumer(com.prinetra.yyxyparents.ui.activity.SplashActivity activity) {
        this.activity = activity;
    }

    public final com.prinetra.yyxyparents.ui.activity.SplashActivity activity;

    @Override
    public final Object invoke(Object type) {
        activity.showAgreementPage((Integer) type);
        return null;
    }
}
