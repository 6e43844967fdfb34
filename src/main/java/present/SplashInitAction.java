/*
 * Kotlin no-argument function singleton that calls the static SplashPresenter.nullResult and
 * returns null as its result.
 */
package present;

import com.prinetra.yyxyparents.ui.present.SplashPresenter;

import kotlin.jvm.functions.Function0;

public final class SplashInitAction
implements Function0 {
    public static final SplashInitAction INSTANCE = new SplashInitAction();

    @Override
    public final Object invoke() {
        SplashPresenter.nullResult();
        return null;
    }
}
