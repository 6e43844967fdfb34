package app.splash;

import kotlin.jvm.functions.Function0;

@SuppressWarnings("all")
public final class SplashStartAction
        implements Function0 {
    /**
     * Despite the class name, invoking this reports that the agreement was declined.
     */
    public SplashStartAction(com.prinetra.yyxyparents.ui.activity.SplashActivity activity) {
        this.activity = activity;
    }

    public final com.prinetra.yyxyparents.ui.activity.SplashActivity activity;

    @Override
    public final Object invoke() {
        activity.onAgreementDeclinedResult();
        return null;
    }
}
