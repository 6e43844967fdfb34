package app.login;

import com.prinetra.yyxyparents.ui.adapter.LoginMobAdapter;

import i.o.b.a;

@SuppressWarnings("all")
public final class LoginMobDismissAction
        implements a {
    /**
     * Stateless singleton that forwards to a static dismiss handler on LoginMobAdapter.
     */
    public static final LoginMobDismissAction INSTANCE = new LoginMobDismissAction();

    @Override
    public final Object invoke() {
        LoginMobAdapter.handleDismiss();
        return null;
    }
}
