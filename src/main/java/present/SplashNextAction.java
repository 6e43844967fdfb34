/*
 * No-argument Kotlin function bound to a SplashPresenter. Each invoke calls
 * showLoadingAndReturnNull and returns null.
 */
package present;

import com.prinetra.yyxyparents.ui.present.SplashPresenter;

import kotlin.jvm.functions.Function0;

public final class SplashNextAction
implements Function0 {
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
