package lib.util.app.core;

import android.app.Application;

import com.blankj.utilcode.util.Utils;

/**
 * Makes the application known to the utility library (SPUtils, ToastUtils and the others need it).
 */
public class AppUtils {
    /**
     * Must run before any utility that needs the application.
     */
    public static void init(Application app) {
        Utils.init(app);
    }
}
