/*
 * Wires the forgotten-password layout to ForgetPasswordBaseBinding and makes this binding the
 * parent of its three included step bindings. The constructor maps the view tree into a five-slot
 * array, hands the slots to the base class, attaches the children and invalidates everything. A
 * four-bit dirty mask, guarded by the binding's own lock, records pending work. invalidateAll,
 * hasPendingBindings, setLifecycleOwner and executeBindings each also reach the children.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;
import androidx.lifecycle.LifecycleOwner;

import com.prinetra.yyxyparents.R;

public class ForgetPasswordBinding extends ForgetPasswordBaseBinding  {
	
    public static final IncludedLayouts sIncludes;
    public static final SparseIntArray sViewsWithIds;
    static {
        // Five slots: 0 is the root, 1 to 3 hold the included step bindings, and 4 holds the back
        // arrow. The include table on slot 0 names the three layouts and the slots their bindings
        // land in.
        sIncludes = new IncludedLayouts(5);
        sIncludes.setIncludes(0,
            new String[] {"view_forget_password_find", "view_forget_password_input", "view_forget_password_set"},
            new int[] {1, 2, 3},
            new int[] {R.layout.view_forget_password_find, R.layout.view_forget_password_input, R.layout.view_forget_password_set});
        sViewsWithIds = new SparseIntArray();
        sViewsWithIds.put(R.id.arrow_back, 4);
    }

    public ForgetPasswordBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 5, sIncludes, sViewsWithIds));
    }
    public ForgetPasswordBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The 3 passed as local field count matches the three child field ids, 0 to 2, that
        // onFieldChange dispatches on.
        super(bindingComponent, root, 3
            , (ImageView) bindings[4]
            , (PhoneLayoutBaseBinding) bindings[1]
            , (ForgetPasswordInputBaseBinding) bindings[2]
            , (ActivityChangePwdBinding) bindings[3]
            , (ConstraintLayout) bindings[0]
            );
        // Registering each child as contained routes any rebind the child requests through this
        // binding.
        setContainedBinding(this.lyForgetPasswordFind);
        setContainedBinding(this.lyForgetPasswordInput);
        setContainedBinding(this.lyForgetPasswordSet);
        // Clearing the root's tag removes the layout tag used during mapping, and setRootTag then
        // ties the root view to this binding.
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Runs after the field initializer has set the mask to all ones, and narrows it to 0x8, so
        // the first pass still sees pending work.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x8L;
        }
        lyForgetPasswordFind.invalidateAll();
        lyForgetPasswordInput.invalidateAll();
        lyForgetPasswordSet.invalidateAll();
        // Requested last, so one scheduled pass covers this binding and all three children.
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            // Own flags are read under the lock. The children are then asked outside it, in find,
            // input, set order, stopping at the first one with pending work.
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        if (lyForgetPasswordFind.hasPendingBindings()) {
            return true;
        }
        if (lyForgetPasswordInput.hasPendingBindings()) {
            return true;
        }
        if (lyForgetPasswordSet.hasPendingBindings()) {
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
        // Local field ids 0, 1 and 2 map to the find, input and set children; any other id reports
        // no change.
        switch (localFieldId) {
            case 0 :
                return onChangeFindLayout((PhoneLayoutBaseBinding) object, fieldId);
            case 1 :
                return onChangeInputLayout((ForgetPasswordInputBaseBinding) object, fieldId);
            case 2 :
                return onChangeSetLayout((ActivityChangePwdBinding) object, fieldId);
        }
        return false;
    }
    public final boolean onChangeFindLayout(PhoneLayoutBaseBinding FindLayout, int fieldId) {
        switch (fieldId) {
            // 0 stands for "all properties"
            case 0: {
                synchronized(this) {
                        // Only fieldId 0 sets bit 0; any specific property id returns false and
                        // leaves the mask untouched.
                        mDirtyFlags |= 0x1L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeInputLayout(ForgetPasswordInputBaseBinding InputLayout, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x2L;
                }
                return true;
            }
        }
        return false;
    }
    public final boolean onChangeSetLayout(ActivityChangePwdBinding SetLayout, int fieldId) {
        switch (fieldId) {
            case 0: {
                synchronized(this) {
                        mDirtyFlags |= 0x4L;
                }
                return true;
            }
        }
        return false;
    }

    @Override
    public void setLifecycleOwner(LifecycleOwner lifecycleOwner) {
            super.setLifecycleOwner(lifecycleOwner);
        lyForgetPasswordFind.setLifecycleOwner(lifecycleOwner);
        lyForgetPasswordInput.setLifecycleOwner(lifecycleOwner);
        lyForgetPasswordSet.setLifecycleOwner(lifecycleOwner);
    }

    @Override
    public void executeBindings() {
        synchronized(this) {
            // The mask is cleared before the children run, so a change raised while they execute
            // sets a fresh bit instead of being wiped.
            mDirtyFlags = 0;
        }
        executeBindingsOn(lyForgetPasswordFind);
        executeBindingsOn(lyForgetPasswordInput);
        executeBindingsOn(lyForgetPasswordSet);
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): lyForgetPasswordFind
        flag 1 (0x2L): lyForgetPasswordInput
        flag 2 (0x4L): lyForgetPasswordSet
        flag 3 (0x8L): null
    flag mapping end*/
}
