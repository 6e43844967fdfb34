/*
 * Binds the phone-entry layout by mapping six views with ids into slots 1 to 6 of a seven-slot
 * array, with slot 0 as the root, and handing them to PhoneLayoutBaseBinding. It observes nothing
 * and binds no expressions, so its one dirty bit just marks that a pass is due.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinetra.yyxyparents.R;

public class PhoneLayoutBinding extends PhoneLayoutBaseBinding  {
	
    public static final IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        sViewsWithIds.put(R.id.tip_1, 1);
        sViewsWithIds.put(R.id.tip_2, 2);
        sViewsWithIds.put(R.id.input_phone_bg, 3);
        sViewsWithIds.put(R.id.input_phone_num_hint, 4);
        sViewsWithIds.put(R.id.input_phone_num, 5);
        // get_verify_code_btn in slot 6 becomes verifyCodeButton; the constructor's casts depend
        // on these slot numbers.
        sViewsWithIds.put(R.id.get_verify_code_btn, 6);
    }

    public PhoneLayoutBinding(DataBindingComponent bindingComponent, View root) {
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 7, sIncludes, sViewsWithIds));
    }
    public PhoneLayoutBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // Arguments follow the base constructor's order, so slot 6 goes second and slot 1 goes
        // sixth, as tip1.
        super(bindingComponent, root, 0
            , (ConstraintLayout) bindings[0]
            , (TextView) bindings[6]
            , (View) bindings[3]
            , (com.prinetra.yyxyparents.ui.customView.PhoneEditText) bindings[5]
            , (TextView) bindings[4]
            , (TextView) bindings[1]
            , (TextView) bindings[2]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Sets the mask to 0x1 and schedules a rebind, so hasPendingBindings reports true until
        // executeBindings zeroes it.
        invalidateAll();
    }

    @Override
    public void invalidateAll() {
        synchronized(this) {
                mDirtyFlags = 0x1L;
        }
        requestRebind();
    }

    @Override
    public boolean hasPendingBindings() {
        synchronized(this) {
            if (mDirtyFlags != 0) {
                return true;
            }
        }
        return false;
    }

    @Override
    public boolean setVariable(int variableId, Object variable)  {
        
        return true;
    }

    @Override
    public boolean onFieldChange(int localFieldId, Object object, int fieldId) {
        // Returns false for every id, because with a local field count of 0 there is no field to
        // react to.
        return false;
    }


    @Override
    public void executeBindings() {
        synchronized(this) {
            mDirtyFlags = 0;
        }
    }
    // dirty flag
    public long mDirtyFlags = 0xffffffffffffffffL;
    /* flag mapping
        flag 0 (0x1L): null
    flag mapping end*/
}
