package app.splash;

import i.o.b.l_2;

@SuppressWarnings("all")
public final class SplashIntConsumer
        implements l_2 {
    /**
     * Passes the Integer argument to showAgreementPage; a non-Integer argument throws
     * ClassCastException.
     */
    public SplashIntConsumer(com.prinetra.yyxyparents.ui.activity.SplashActivity activity) {
        this.activity = activity;
    }

    public final com.prinetra.yyxyparents.ui.activity.SplashActivity activity;

    @Override
    public final Object invoke(Object i) {
        activity.showAgreementPage((Integer) i);
        return null;
    }
}
