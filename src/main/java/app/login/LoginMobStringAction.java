/*
 * Kotlin no-argument callback that captures an adapter and a text at construction and passes that
 * same text to onAuthorizeClick on every invocation.
 */
package app.login;

import kotlin.jvm.functions.Function0;

@SuppressWarnings("all")
public final class LoginMobStringAction
        implements Function0 {
    public LoginMobStringAction(com.prinetra.yyxyparents.ui.adapter.LoginMobAdapter adapter, java.lang.String text) {
        this.adapter = adapter;
        this.text = text;
    }

    public final com.prinetra.yyxyparents.ui.adapter.LoginMobAdapter adapter;
    /**
     * Fixed at construction, so repeated invocations always send the identical value.
     */
    public final java.lang.String text;

    @Override
    public final Object invoke() {
        adapter.onAuthorizeClick(text);
        return null;
    }
}
