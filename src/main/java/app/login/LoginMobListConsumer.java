/*
 * Wraps one LoginMobAdapter as a Kotlin one-argument callback that hands each received value, cast
 * to a raw List, to refreshList.
 */
package app.login;

import kotlin.jvm.functions.Function1;

import java.util.List;

@SuppressWarnings("all")
public final class LoginMobListConsumer
        implements Function1 {
    public LoginMobListConsumer(com.prinetra.yyxyparents.ui.adapter.LoginMobAdapter adapter) {
        this.adapter = adapter;
    }

    public final com.prinetra.yyxyparents.ui.adapter.LoginMobAdapter adapter;

    @Override
    public final Object invoke(Object children) {
        // The raw cast checks only that the object is a List; the element types are not checked at
        // this point.
        adapter.refreshList((List) children);
        return null;
    }
}
