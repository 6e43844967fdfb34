package present;

import com.prinetra.yyxyparents.ui.present.SplashPresenter;

import i.o.b.a;

/**
 * Each call forwards to showLoadingAndReturnNull on the stored presenter.
 */
public final class SplashNextAction
implements a {
    public final SplashPresenter presenter;

    public SplashNextAction(SplashPresenter presenter) {
       this.presenter = presenter;
    }

    @Override
    public final Object invoke() {
        this.presenter.showLoadingAndReturnNull();
        return null;
    }
}
