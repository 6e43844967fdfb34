package app.splash;

import android.view.View;

import c.h.j.o0;
import c.h.j.x;

import com.prinetra.yyxyparents.ui.activity.WebBrowActivity;

@SuppressWarnings("all")
public final class WebBrowInsetsListener
        implements x {
    /**
     * Stateless shared instance; the insets are passed on unchanged after the activity handles
     * them.
     */
    public static final WebBrowInsetsListener INSTANCE = new WebBrowInsetsListener();

    @Override
    public final o0 onApplyWindowInsets(View p0, o0 p1) {
        WebBrowActivity.handleWindowInsets(p0, p1);
        return p1;
    }
}
