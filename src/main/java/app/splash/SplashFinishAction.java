package app.splash;

import i.o.b.a;

@SuppressWarnings("all")
public final class SplashFinishAction
        implements a {
    /**
     * Despite the class name, invoking this reports that the agreement was accepted.
     */
    public SplashFinishAction(com.prinetra.yyxyparents.ui.activity.SplashActivity activity) {
        this.activity = activity;
    }

    public final com.prinetra.yyxyparents.ui.activity.SplashActivity activity;

    @Override
    public final Object invoke() {
        activity.onAgreementAcceptedResult();
        return null;
    }
}
