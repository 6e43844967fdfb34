package androidx.databinding;

/**
 * Stands in for androidx.databinding's ObservableField (databinding-runtime, not served): a value
 * holder that notifies its callbacks when set to a different value.
 */
public class ObservableField<T> extends BaseObservable {
    private T mValue;

    public ObservableField() {
    }

    public ObservableField(T value) {
        mValue = value;
    }

    public T get() {
        return mValue;
    }

    public void set(T value) {
        if (value != mValue) {
            mValue = value;
            notifyChange();
        }
    }
}
