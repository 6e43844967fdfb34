/*
 * Builds the phone-has-bind dialog binding from a FrameLayout root and four text views.
 * sViewsWithIds gives dialog_title, dialog_pri_content, dialog_change_phone and
 * dialog_login_direct slots 1 to 4. mapBindings fills a 5-slot array from the root, and the
 * private constructor casts each slot into its field. With no variables or observables bound, the
 * rebind cycle only sets, reports and clears one dirty bit.
 */
package com.prinetra.common_work.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.prinetra.common_work.R;

public class DialogPhoneHasBindBindingImpl extends DialogPhoneHasBindBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because the layout has no include tags.
        sIncludes = null;
        // Slot 0 is left for the root, so mapped ids are numbered from 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dialog_title, 1);
        sViewsWithIds.put(R.id.dialog_pri_content, 2);
        sViewsWithIds.put(R.id.dialog_change_phone, 3);
        sViewsWithIds.put(R.id.dialog_login_direct, 4);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public DialogPhoneHasBindBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root at 0 plus four mapped views at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogPhoneHasBindBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // In parameter order: dialogChangePhone reads slot 3, dialogLoginDirect 4,
        // dialogPriContent 2 and dialogTitle 1; since all four are TextViews, a wrong slot would
        // not fail the cast.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's tag before setRootTag stores this binding on it.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Forces one rebind pass after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Any non-zero value means pending, so a single bit suffices.
                mDirtyFlags = 0x1L;
        }
        // Requested outside the lock, so the monitor is not held while scheduling.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the same lock the flag writers use.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, @Nullable Object variable) {
        // No variable fields exist, so any id and value are dropped and true is returned.
        boolean variableSet = true;
            return variableSet;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Nothing is tracked, so no change leads to a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Zeroing the flags is the whole pass; hasPendingBindings is false afterwards until
            // invalidateAll runs again.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
