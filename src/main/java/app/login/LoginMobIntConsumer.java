/*
 * Wraps one LoginMobAdapter as a Kotlin one-argument callback; invoke casts the argument to
 * Integer and passes it to onAgreementTypeClick.
 */
package app.login;

import kotlin.jvm.functions.Function1;

@SuppressWarnings("all")
public final class LoginMobIntConsumer
        implements Function1 {
    public LoginMobIntConsumer(com.prinetra.yyxyparents.ui.adapter.LoginMobAdapter adapter) {
        this.adapter = adapter;
    }

    public final com.prinetra.yyxyparents.ui.adapter.LoginMobAdapter adapter;

    @Override
    public final Object invoke(Object type) {
        // Any argument that is not an Integer fails this cast with ClassCastException.
        adapter.onAgreementTypeClick((java.lang.Integer) type);
        return null;
    }
}
