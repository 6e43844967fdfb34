package app.login;

import com.prinetra.yyxyparents.ui.adapter.LoginMobAdapter;

import i.o.b.a;

@SuppressWarnings("all")
public final class LoginMobResetAction
        implements a {
    /**
     * Stateless singleton that forwards to a static reset on LoginMobAdapter.
     */
    public static final LoginMobResetAction INSTANCE = new LoginMobResetAction();

    @Override
    public final Object invoke() {
        LoginMobAdapter.handleReset();
        return null;
    }
}
