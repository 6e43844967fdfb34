package common.mvp;

import android.app.Activity;

/**
 * Every screen's view: the activity or fragment behind it.
 */
public interface BaseView {
    /**
     * Callers should allow for null, since a fragment has no activity while detached.
     */
    Activity getThisActivity();
}
