/*
 * Builds the privacy-agreement dialog binding from a FrameLayout root and four text views.
 * sViewsWithIds gives dialog_title, dialog_pri_disagree, dialog_pri_agree and dialog_pri_content
 * slots 1 to 4. mapBindings fills a 5-slot array, and the private constructor casts each slot to
 * its field. Since nothing is bound, the rebind cycle only tracks one dirty bit, set by
 * invalidateAll and cleared by executeBindings.
 */
package com.prinetra.common_work.databinding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.databinding.ViewDataBinding;

import androidx.databinding.DataBindingComponent;

import com.prinetra.common_work.R;

public class DialogPrivacyAgreementBindingImpl extends DialogPrivacyAgreementBinding {

    @Nullable
    private static final ViewDataBinding.IncludedLayouts sIncludes;
    @Nullable
    private static final android.util.SparseIntArray sViewsWithIds;
    static {
        // Null because the layout has no include tags.
        sIncludes = null;
        // Slot 0 is reserved for the root, so mapped ids start at 1.
        sViewsWithIds = new android.util.SparseIntArray();
        sViewsWithIds.put(R.id.dialog_title, 1);
        sViewsWithIds.put(R.id.dialog_pri_disagree, 2);
        sViewsWithIds.put(R.id.dialog_pri_agree, 3);
        sViewsWithIds.put(R.id.dialog_pri_content, 4);
    }
    @NonNull
    private final android.widget.FrameLayout mboundView0;

    public DialogPrivacyAgreementBindingImpl(@Nullable DataBindingComponent bindingComponent, @NonNull View root) {
        // 5 slots: the root at 0 and four mapped views at 1 to 4.
        this(bindingComponent, root, mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    private DialogPrivacyAgreementBindingImpl(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // In parameter order: dialogPriAgree reads slot 3, dialogPriContent 4, dialogPriDisagree 2
        // and dialogTitle 1, as set by the puts above.
        super(bindingComponent, root, 0
            , (android.widget.TextView) bindings[3]
            , (android.widget.TextView) bindings[4]
            , (android.widget.TextView) bindings[2]
            , (android.widget.TextView) bindings[1]
            );
        this.mboundView0 = (android.widget.FrameLayout) bindings[0];
        // Clears the root's tag, then setRootTag records this binding on the root.
        this.mboundView0.setTag(null);
        setRootTag(root);
        // Ensures one rebind pass runs after construction.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Only zero versus non-zero matters, so one bit marks the binding dirty.
                mDirtyFlags = 0x1L;
        }
        // Called after the lock is released, so the monitor is not held while scheduling.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Read under the lock shared with the flag writers.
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
        // No fields are tracked, so a change never triggers a rebind.
        return false;
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Clearing the flags is the whole pass; hasPendingBindings then reports false until
            // invalidateAll.
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    private  long mDirtyFlags = 0xffffffffffffffffL;
}
