package app.login;

import i.o.b.a;

@SuppressWarnings("all")
public final class LoginMobRefreshAction
        implements a {
    /**
     * Invoking this triggers the adapter's automatic agree-and-login path.
     */
    public LoginMobRefreshAction(com.prinetra.yyxyparents.ui.adapter.LoginMobAdapter adapter) {
        this.adapter = adapter;
    }

    public final com.prinetra.yyxyparents.ui.adapter.LoginMobAdapter adapter;

    @Override
    public final Object invoke() {
        adapter.onAutoAgreeLogin();
        return null;
    }
}
