package framework.mvp.base.presenter;

/**
 * Holds the attached view in a public field; it is null before attach and after detach.
 */
public class BasePresenter<V> implements MvpPresenter<V> {
    public V view;

    @SuppressWarnings("unchecked")
    @Override
    public void attach(Object view) {
        // The cast is unchecked, so a view of the wrong type fails only where it is later used as
        // V, not here.
        this.view = (V) view;
    }

    @Override
    public void detach() {
        view = null;
    }
}
