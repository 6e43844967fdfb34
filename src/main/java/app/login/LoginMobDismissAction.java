/*
 * Stateless no-argument callback, shared through the single INSTANCE, that forwards every
 * invocation to the static LoginMobAdapter.handleDismiss and returns null.
 */
package app.login;

import com.prinetra.yyxyparents.ui.adapter.LoginMobAdapter;

import kotlin.jvm.functions.Function0;

@SuppressWarnings("all")
public final class LoginMobDismissAction
        implements Function0 {
    public static final LoginMobDismissAction INSTANCE = new LoginMobDismissAction();

    @Override
    public final Object invoke() {
        LoginMobAdapter.handleDismiss();
        return null;
    }
}
