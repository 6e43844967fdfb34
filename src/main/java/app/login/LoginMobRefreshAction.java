/*
 * Kotlin no-argument callback bound to one LoginMobAdapter; each invocation calls its
 * onAutoAgreeLogin and returns null, leaving the outcome to the adapter.
 */
package app.login;

import kotlin.jvm.functions.Function0;

@SuppressWarnings("all")
public final class LoginMobRefreshAction
        implements Function0 {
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
