/*
 * Connects the login layout to AccountLoginBinding. A static table gives each view with an id a
 * slot, and mapBindings fills a 21-slot array from the inflated tree. The constructor then casts
 * each slot into the matching base-class field. Nothing is observed and executeBindings binds no
 * expressions, so the one-bit dirty mask only records that a pass has not yet run.
 */
package app.binding;

import android.util.SparseIntArray;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.DataBindingComponent;
import androidx.databinding.ViewDataBinding;

import com.prinetra.yyxyparents.R;

public class LoginBinding extends AccountLoginBinding  {
	
    /**
     * There are no included layouts, so mapBindings resolves only the root and the views listed
     * below.
     */
    public static final IncludedLayouts sIncludes = null;
    public static final SparseIntArray sViewsWithIds = new SparseIntArray();
    static {
        // Slots 1 to 20 are for views with ids, and slot 0 is reserved for the root. These numbers
        // must agree with the constructor's casts; for example, del_input_account lands in slot 8,
        // which becomes deleteAccountIcon.
        sViewsWithIds.put(R.id.constraint, 1);
        sViewsWithIds.put(R.id.top_bg, 2);
        sViewsWithIds.put(R.id.account_password_tip1, 3);
        sViewsWithIds.put(R.id.account_password_tip2, 4);
        sViewsWithIds.put(R.id.input_account_bg, 5);
        sViewsWithIds.put(R.id.account_tip, 6);
        sViewsWithIds.put(R.id.input_account, 7);
        sViewsWithIds.put(R.id.del_input_account, 8);
        sViewsWithIds.put(R.id.input_pwd_bg, 9);
        sViewsWithIds.put(R.id.password_tip, 10);
        sViewsWithIds.put(R.id.input_password, 11);
        sViewsWithIds.put(R.id.del_input_pwd, 12);
        sViewsWithIds.put(R.id.show_pwd, 13);
        sViewsWithIds.put(R.id.privacy_protocol_ll, 14);
        sViewsWithIds.put(R.id.agree_or_not, 15);
        sViewsWithIds.put(R.id.privacy_protocol_tv, 16);
        sViewsWithIds.put(R.id.next_step_btn, 17);
        sViewsWithIds.put(R.id.forget_pwd, 18);
        sViewsWithIds.put(R.id.curtain, 19);
        sViewsWithIds.put(R.id.arrow_back, 20);
    }

    public LoginBinding(DataBindingComponent bindingComponent, View root) {
        // 21 is one more than the highest slot, 20, so the array also holds the root at index 0.
        this(bindingComponent, root, ViewDataBinding.mapBindings(bindingComponent, root, 21, sIncludes, sViewsWithIds));
    }
    public LoginBinding(DataBindingComponent bindingComponent, View root, Object[] bindings) {
        // The arguments follow the base-class parameter order, not slot order: slot 17,
        // next_step_btn, becomes loginButton, and slot 0 becomes rootLayout.
        super(bindingComponent, root, 0
            , (TextView) bindings[3]
            , (TextView) bindings[4]
            , (TextView) bindings[6]
            , (ImageView) bindings[15]
            , (ImageView) bindings[20]
            , (ConstraintLayout) bindings[1]
            , (View) bindings[19]
            , (ImageView) bindings[8]
            , (ImageView) bindings[12]
            , (TextView) bindings[18]
            , (EditText) bindings[7]
            , (View) bindings[5]
            , (EditText) bindings[11]
            , (View) bindings[9]
            , (TextView) bindings[17]
            , (TextView) bindings[10]
            , (LinearLayout) bindings[14]
            , (TextView) bindings[16]
            , (ConstraintLayout) bindings[0]
            , (ImageView) bindings[13]
            , (ImageView) bindings[2]
            );
        this.rootLayout.setTag(null);
        setRootTag(root);
        // Leaves the mask at 0x1, so hasPendingBindings stays true until the first executeBindings
        // clears it.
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
