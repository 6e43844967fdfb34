package present;

import com.prinetra.yyxyparents.ui.present.SplashPresenter;

import i.o.b.a;

/**
 * Stateless, so the single INSTANCE is shared by every caller.
 */
public final class SplashInitAction
implements a {
    public static final SplashInitAction INSTANCE = new SplashInitAction();

    @Override
    public final Object invoke() {
        SplashPresenter.nullResult();
        return null;
    }
}
