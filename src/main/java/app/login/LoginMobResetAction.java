/*
 * Stateless no-argument callback, reused through the single INSTANCE, that calls the static
 * LoginMobAdapter.handleReset on each invocation and returns null.
 */
package app.login;

import com.prinetra.yyxyparents.ui.adapter.LoginMobAdapter;

import kotlin.jvm.functions.Function0;

@SuppressWarnings("all")
public final class LoginMobResetAction
        implements Function0 {
    public static final LoginMobResetAction INSTANCE = new LoginMobResetAction();

    @Override
    public final Object invoke() {
        LoginMobAdapter.handleReset();
        return null;
    }
}
