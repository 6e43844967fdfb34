/*
 * Stateless insets listener, shared through INSTANCE, that hands every view and insets pair to the
 * static WebBrowActivity.handleWindowInsets.
 */
package app.splash;

import android.view.View;

import androidx.core.view.WindowInsetsCompat;
import androidx.core.view.OnApplyWindowInsetsListener;

import com.prinetra.yyxyparents.ui.activity.WebBrowActivity;

@SuppressWarnings("all")
public final class WebBrowInsetsListener
        implements OnApplyWindowInsetsListener {
    public static final WebBrowInsetsListener INSTANCE = new WebBrowInsetsListener();

    @Override
    public final WindowInsetsCompat onApplyWindowInsets(View view, WindowInsetsCompat insets) {
        WebBrowActivity.handleWindowInsets(view, insets);
        // Returns the same insets object it received, not a consumed copy.
        return insets;
    }
}
