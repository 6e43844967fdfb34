/*
 * Builds the change-domain dialog binding by finding the root LinearLayout and its thirteen id'd
 * views, then passing them to the parent constructor. sViewsWithIds gives each view id a slot from
 * 1 to 13; mapBindings walks the root and fills a 14-slot array, and the private constructor casts
 * each slot into its field. Since no variables or observables are bound, the rebind cycle tracks a
 * single dirty bit. invalidateAll sets it and schedules a rebind, hasPendingBindings reports it,
 * and executeBindings clears it without touching any view.
 */
package com.prinetra.common_work.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.prinetra.common_work.R;

public class DialogChangeDomainBindingImpl extends DialogChangeDomainBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because the layout has no include tags for mapBindings to resolve.
        sIncludes = null;
        // Key is a view id and value is its slot in the bindings array; slot 0 is kept for the
        // root, which is why numbering starts at 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.tip11, 1);
        sViewsWithIds.put(R.id.tip12, 2);
        sViewsWithIds.put(R.id.tip21, 3);
        sViewsWithIds.put(R.id.tip22, 4);
        sViewsWithIds.put(R.id.tip31, 5);
        sViewsWithIds.put(R.id.tip32, 6);
        sViewsWithIds.put(R.id.release_btn, 7);
        sViewsWithIds.put(R.id.test_btn, 8);
        sViewsWithIds.put(R.id.dev_btn, 9);
        sViewsWithIds.put(R.id.uat_btn, 10);
        sViewsWithIds.put(R.id.custom_btn, 11);
        sViewsWithIds.put(R.id.custom_btn2, 12);
        sViewsWithIds.put(R.id.confirm_btn, 13);
    }
    /**
     * The root LinearLayout, found in slot 0; kept so its tag can be cleared once mapping is done.
     */
    @NonNull
    private final android.widget.LinearLayout mboundView0;

    public DialogChangeDomainBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 14 is the array size: the root in slot 0 plus thirteen mapped ids in slots 1 to 13, so
        // adding a view to the map means raising this count too.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 14, sIncludes, sViewsWithIds));
    }
    private DialogChangeDomainBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Casts follow the parent's parameter order, not slot order: confirmBtn comes first but
        // reads slot 13 because R.id.confirm_btn was put at 13, and customBtn reads slot 11; 0
        // observable fields are tracked.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[13]
            , (android.widget.Button) bindings[11]
            , (android.widget.Button) bindings[12]
            , (android.widget.Button) bindings[9]
            , (android.widget.Button) bindings[7]
            , (android.widget.Button) bindings[8]
            , (android.widget.TextView) bindings[1]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[5]
            , (android.widget.EditText) bindings[6]
            , (android.widget.Button) bindings[10]
            );
        this.mboundView0 = (android.widget.LinearLayout) bindings[0];
        // Clears the root's tag, then setRootTag stores this binding on the root so a later bind
        // call on the same view can find it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces one rebind pass after construction even though no expressions exist.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Replaces the all-ones starting value with one bit; only zero versus non-zero
                // matters to hasPendingBindings.
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released, so scheduling the rebind does not hold this object's
        // monitor.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        // Reads under the same lock the writers use, so a concurrent invalidateAll or
        // executeBindings is seen consistently.
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable fields exist here, so any id and value are dropped and true is returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass: after construction they go from all ones to 1
            // via invalidateAll, then to 0 here, and hasPendingBindings stays false until the next
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
