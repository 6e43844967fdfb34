/*
 * One-argument Kotlin function that captures a WebBrowActivity and a Context. When invoked, it
 * casts its argument to List, forwards all three to WebBrowLoginCallback.handleLoginResult and
 * returns null. Both captured references are held for as long as this callback object lives.
 */
package present;

import android.content.Context;

import com.prinetra.yyxyparents.ui.activity.WebBrowActivity;
import com.prinetra.yyxyparents.ui.present.WebBrowLoginCallback;

import kotlin.jvm.functions.Function1;

import java.util.List;

public final class WebBrowPermissionCallback
implements Function1 {
    public final WebBrowActivity activity;
    public final Context context;

    public WebBrowPermissionCallback(WebBrowActivity activity, Context context) {
        this.activity = activity;
        this.context = context;
    }

    @Override
    public final Object invoke(Object children) {
        WebBrowLoginCallback.handleLoginResult(this.activity, this.context, (List) children);
        return null;
    }
}
