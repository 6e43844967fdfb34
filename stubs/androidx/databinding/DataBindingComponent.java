package androidx.databinding;

/**
 * Stands in for androidx.databinding's DataBindingComponent (generated per app by the data-binding
 * compiler). The app declares no binding adapters, so it has no members.
 */
public interface DataBindingComponent {
}
