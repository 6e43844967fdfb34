/*
 * Binds the code-entry step layout. It maps a four-slot view array, stores the included
 * verify-code binding and two tip views in the base class, and acts as that child's parent. A
 * two-bit dirty mask, guarded by the binding's lock, tracks whether this binding or the child
 * needs work. Every invalidate, pending check, lifecycle change and execution is forwarded to
 * lyVerifyCode.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.prinetra.yyxyparents.R;

public class ForgetPasswordInputBinding extends ForgetPasswordInputBaseBinding  {
	
    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Slot 0 is the root, slot 1 holds the binding of the included verify-code layout, and
        // slots 2 and 3 hold the two tips.
        sIncludes = new IncludedLayouts(4);
        sIncludes.setIncludes(0,
            new String[] {"view_verify_code"},
            new int[] {1},
            new int[] {R.layout.view_verify_code});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.tip_1, 2);
        sViewsWithIds.put(R.id.tip_2, 3);
    }

    public ForgetPasswordInputBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 4, sIncludes, sViewsWithIds));
    }
    public ForgetPasswordInputBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Local field count 1 gives the single id 0 that onFieldChange routes to the verify-code
        // child.
        super(bindingComponent, root, 1
            , (ConstraintLayout) bindings[0]
            , (ViewVerifyCodeBinding) bindings[1]
            , (TextView) bindings[2]
            , (TextView) bindings[3]
            );
        this.rootLayout.setTag(null);
        // Set before invalidateAll runs, so the child is already attached when it is invalidated
        // and its rebind request goes through this binding.
        setContainedBinding(this.lyVerifyCode);
        setRootTag(root);
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                // Bit 1 marks this binding itself; bit 0 is kept for changes from
                // lyVerifyCode.
                mDirtyFlags = 0x2L;
        }
        lyVerifyCode.invalidateAll();
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        // Checks its own mask first, under the lock; the child is asked only when that mask is
        // zero.
        if (lyVerifyCode.hasPendingBindings()) {
            return true;
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        switch (localFieldId) {
            case 0 :
                return onChangeVerifyCodeLayout((ViewVerifyCodeBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeVerifyCodeLayout(ViewVerifyCodeBinding VerifyCodeLayout, int fieldId) {
        switch (fieldId) {
            // 0 stands for "all properties"
            case 0: {
                synchronized(this) {
                        // Only the all-properties id 0 marks bit 0; any other fieldId returns
                        // false and leaves the mask alone.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
            super.setLifecycleOwner(lifecycleOwner);
        lyVerifyCode.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // Cleared before the child executes, so a change raised meanwhile is kept as a new
            // bit.
            mDirtyFlags = 0;
        }
        executeBindingsOn(lyVerifyCode);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): lyVerifyCode
        flag 1 (0x2L): null
    flag mapping end*/
}
