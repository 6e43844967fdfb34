package framework.mvp.base.presenter;

/**
 * What the activity and fragment bases call on their presenter: attach when the screen is created,
 * detach when it is destroyed.
 */
public interface MvpPresenter<V> {
    /**
     * The screens pass themselves, which implement the view V.
     */
    void attach(Object view);

    /**
     * The fragment base calls this before super.onDestroy().
     */
    void detach();
}
