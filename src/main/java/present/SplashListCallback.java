/*
 * One-argument Kotlin function bound to a SplashPresenter. It casts its argument to List, passes
 * it to checkChildrenResult and returns null; a non-List argument throws ClassCastException.
 */
package present;

import com.prinetra.yyxyparents.ui.present.SplashPresenter;

import kotlin.jvm.functions.Function1;

import java.util.List;

public final class SplashListCallback
implements Function1 {
    public final SplashPresenter presenter;

    public SplashListCallback(SplashPresenter presenter) {
       this.presenter = presenter;
    }

    @Override
    public final Object invoke(Object children) {
        this.presenter.checkChildrenResult((List) children);
        return null;
    }
}
